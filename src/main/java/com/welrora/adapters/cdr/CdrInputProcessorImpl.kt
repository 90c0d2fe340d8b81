/*
 * Parses the CDR configuration JSON into a CdrConfig. The enableTestMe flag short-circuits
 * everything else. Otherwise it decodes the optional customization and then the required
 * configuration object, handing flavor and supported-country parsing to injected deserializers.
 * pathComponents is shared state that each step resets to its own root before delegating, so that
 * error paths name the element being decoded.
 */
package com.welrora.adapters.cdr

import com.welrora.adapters.common.OrcaExceptionMapper
import com.welrora.adapters.common.SupportedCountriesDeserializer
import com.welrora.adapters.common.SupportedCountriesDeserializerImpl
import com.welrora.adapters.serialization.FlavorDeserializer
import com.welrora.adapters.serialization.OrcaFlavorDeserializer
import com.welrora.adapters.serialization.getOptBoolean
import com.welrora.scanners.config.orca.cdr.CdrConfig
import com.welrora.scanners.config.orca.cdr.CdrCustomization
import com.welrora.scanners.config.orca.cdr.CdrOrcaConfig
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import org.json.JSONException
import org.json.JSONObject

class CdrInputProcessorImpl constructor(private val flavorDeserializer: FlavorDeserializer = OrcaFlavorDeserializer(OrcaExceptionMapper()), private val supportedCountriesDeserializer: SupportedCountriesDeserializer = SupportedCountriesDeserializerImpl()): CdrInputProcessor {

    /**
     * Path to the JSON element being decoded, used in error messages. Each step sets it to its own
     * root first.
     */
    private var pathComponents: List<String> = mutableListOf()

    @Throws(CommonJsonError.DecodingError::class, CommonJsonError.IncorrectConfiguration::class, JSONException::class)
    override fun fromJson(config: String): CdrConfig {
        val json = JSONObject(config)
        val enableTestMe: Boolean? = json.getOptBoolean("enableTestMe")

        // Any value other than true, including null, takes the full path, so
        // {"enableTestMe":false} without "configuration" still throws IncorrectConfiguration.
        return if (enableTestMe == true) {
            CdrConfig(enableTestMe = enableTestMe)
        } else {
            // Customization is decoded before configuration, so a customization error is reported
            // even when configuration is also missing.
            val cdrOrcaCustomization = deserializeCustomization(json)
            val cdrConfiguration = deserializeConfiguration(json)

            CdrConfig(cdrOrcaConfig = cdrConfiguration, cdrOrcaCustomization = cdrOrcaCustomization)
        }
    }

    @Throws(CommonJsonError.IncorrectConfiguration::class)
    private fun deserializeConfiguration(json: JSONObject): CdrOrcaConfig {
        // optJSONObject returns null both for a missing key and for a value that is not an object,
        // and both cases throw IncorrectConfiguration without a path.
        val configurationJson = json.optJSONObject("configuration") ?: throw CommonJsonError.IncorrectConfiguration

        pathComponents = listOf("configuration")
        val supportedCountries = supportedCountriesDeserializer.deserialize(pathComponents, configurationJson)
        return CdrOrcaConfig(supportedCountries = supportedCountries)
    }

    @Throws(CommonJsonError.DecodingError::class)
    private fun deserializeCustomization(configuration: JSONObject): CdrCustomization? {
        // An absent customization is allowed and leaves the customization null in the resulting
        // config.
        val customizationJson = configuration.optJSONObject("customization") ?: return null

        return try {
            pathComponents = mutableListOf("customization")

            if (!customizationJson.has("flavor")) {
                throw CommonJsonError.DecodingError.errorMissingValueAtPath("flavor", pathComponents)
            }

            val flavor = flavorDeserializer.deserializeOrcaFlavor(customizationJson, pathComponents)
            CdrCustomization(flavor = flavor)
        } catch (error: Exception) {
            // JsonError instances pass through unchanged. Any other exception from the flavor
            // deserializer is reported as a decoding error at "flavor" under the customization
            // path.
            throw error as? JsonError ?: CommonJsonError.DecodingError.errorDecodingValueAtPath("flavor", pathComponents)
        }
    }
}
