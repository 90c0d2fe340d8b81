/*
 * Parses the selfie configuration JSON into a SelfieConfig. A true enableTestMe flag
 * short-circuits to a test config and ignores all other keys. Otherwise the optional customization
 * object is read, and its required flavor is handed to the Orca flavor deserializer. The
 * pathComponents field holds the JSON path used in decoding errors, so it is set before the flavor
 * is read.
 */
package com.welrora.adapters.selfie

import com.welrora.adapters.common.OrcaExceptionMapper
import com.welrora.adapters.serialization.FlavorDeserializer
import com.welrora.adapters.serialization.getOptBoolean
import com.welrora.adapters.serialization.OrcaFlavorDeserializer
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import com.welrora.scanners.config.orca.selfie.SelfieConfig
import com.welrora.scanners.config.orca.selfie.SelfieCustomization

import org.json.JSONObject

internal class SelfieInputProcessorImpl : SelfieInputProcessor {

    private var pathComponents: List<String> = emptyList()
    private val flavorDeserializer: FlavorDeserializer = OrcaFlavorDeserializer(OrcaExceptionMapper())

    override fun fromJson(config: String): SelfieConfig {
        // Text that is not a JSON object makes the JSONObject constructor throw before any field
        // is read.
        val configJson = JSONObject(config)
        val enableTestMe = configJson.getOptBoolean("enableTestMe")

        // Comparing with true treats a missing or null flag the same as false.
        return if (enableTestMe == true) {
            SelfieConfig(enableTestMe = true)
        } else {
            SelfieConfig(customization = configJson.deserializeCustomization())
        }
    }

    private fun JSONObject.deserializeCustomization(): SelfieCustomization? {
        // Without a customization object the config carries a null customization rather than
        // raising an error.
        val customization = optJSONObject("customization") ?: return null
        return try {
            pathComponents = listOf("customization")
            val flavor = customization.run {
                if (!has("flavor")) throw CommonJsonError.DecodingError
                    .errorMissingValueAtPath("flavor", pathComponents)
                flavorDeserializer.deserializeOrcaFlavor(
                    json = this,
                    pathComponents = pathComponents
                )
            }

            SelfieCustomization(
                flavor = flavor
            )
        } catch (e: Exception) {
            // A JSON error, such as the missing-flavor error above, stays; any other failure is
            // rethrown as a decoding error at "flavor".
            throw e as? JsonError ?: CommonJsonError.DecodingError.errorDecodingValueAtPath("flavor", pathComponents)
        }
    }

}
