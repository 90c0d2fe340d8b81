/*
 * Reads the CCR config JSON by hand. An enableTestMe flag set to true yields a test-mode config
 * and skips everything else. Otherwise only the optional customization object is decoded, with its
 * flavor handed to the shared flavor deserializer. Failures surface as JsonError naming the path
 * "customization".
 */
package com.welrora.adapters.ccr

import com.welrora.adapters.common.OrcaExceptionMapper
import com.welrora.adapters.serialization.FlavorDeserializer
import com.welrora.adapters.serialization.OrcaFlavorDeserializer
import com.welrora.adapters.serialization.getOptBoolean
import com.welrora.scanners.config.orca.ccr.CcrConfig
import com.welrora.scanners.config.orca.ccr.CcrCustomization
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import org.json.JSONException
import org.json.JSONObject

/**
 * Deserializes data classes ourselves from specific parts of json.
 */
class CcrInputProcessorImpl: CcrInputProcessor {

    private val flavorDeserializer: FlavorDeserializer = OrcaFlavorDeserializer(OrcaExceptionMapper())
    /**
     * Path reported in decoding errors. It is set before the flavor is read, so both the
     * missing-flavor error and wrapped failures point at "customization".
     */
    private var  pathComponents: List<String> = emptyList()

    @Throws(CommonJsonError.DecodingError::class, JSONException::class)
    override fun fromJson(config: String): CcrConfig {
        // Throws JSONException when the string is not a JSON object.
        val configuration = JSONObject(config)
        // Only an explicit true enables test mode. False or an absent key falls through, so
        // {"enableTestMe": false, "customization": {...}} still decodes customization.
        return if (configuration.getOptBoolean("enableTestMe") == true) {
            CcrConfig(enableTestMe = true)
        } else {
            CcrConfig(
                enableTestMe = null,
                deserializeCustomization(configuration)
            )
        }
    }

    @Throws(CommonJsonError.DecodingError::class)
    private fun deserializeCustomization(configuration: JSONObject): CcrCustomization? {
        // A missing customization key, or one whose value isn't an object, gives null
        // customization rather than an error.
        val customization = configuration.optJSONObject("customization") ?: return null
        return try {
            pathComponents = listOf("customization")
            if (customization.has("flavor")) {
                CcrCustomization(
                    flavor = flavorDeserializer.deserializeOrcaFlavor(customization, pathComponents)
                )
            } else {
                throw CommonJsonError.DecodingError.errorMissingValueAtPath("flavor", pathComponents)
            }
        } catch (e: Exception) {
                // A JsonError from the flavor deserializer or the missing-flavor throw passes
                // through unchanged. Any other exception becomes a decoding error for "flavor" at
                // this path.
                throw e as? JsonError ?: CommonJsonError.DecodingError.errorDecodingValueAtPath("flavor", pathComponents)
        }
    }
}
