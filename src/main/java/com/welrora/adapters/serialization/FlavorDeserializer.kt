package com.welrora.adapters.serialization

import android.graphics.Color
import com.welrora.adapters.common.ExceptionMapper
import com.welrora.scanners.config.orca.flavor.OrcaFlavorConfig
import org.json.JSONObject

interface FlavorDeserializer {
    /**
     * The "flavor" object of [json], or null when [json] has none. Throws the mapped decoding
     * error when the flavor is no object or one of its colors is no color.
     */
    fun deserializeOrcaFlavor(json: JSONObject, pathComponents: List<String>): OrcaFlavorConfig?
}

class OrcaFlavorDeserializer(private val exceptionMapper: ExceptionMapper) : FlavorDeserializer {

    override fun deserializeOrcaFlavor(json: JSONObject, pathComponents: List<String>): OrcaFlavorConfig? {
        if (!json.has("flavor")) return null
        try {
            val flavor = json.getJSONObject("flavor")
            return OrcaFlavorConfig(
                primaryColor = flavor.color("primaryColor"),
                backgroundColor = flavor.color("backgroundColor"),
                textColor = flavor.color("textColor")
            )
        } catch (e: Exception) {
            throw exceptionMapper.mapException(e, pathComponents)
        }
    }

    private fun JSONObject.color(key: String): String? =
        getAndroidOptString(key)?.also { Color.parseColor(it) }
}
