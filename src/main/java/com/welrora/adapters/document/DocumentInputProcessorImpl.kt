/*
 * Decodes the configuration JSON into a DocumentStandaloneConfig. fromJson returns early when test
 * mode is enabled. Otherwise it reads the optional customization object first and then the
 * required configuration object, which supplies the document type and the supported countries. The
 * mutable pathComponents field holds the JSON path that is passed to error factories and to other
 * deserializers. Each decoding step resets this path to its own section before using it.
 */
package com.welrora.adapters.document

import com.welrora.adapters.common.ExceptionMapper
import com.welrora.adapters.common.OrcaExceptionMapper
import com.welrora.adapters.common.SupportedCountriesDeserializer
import com.welrora.adapters.common.SupportedCountriesDeserializerImpl
import com.welrora.adapters.serialization.FlavorDeserializer
import com.welrora.adapters.serialization.OrcaFlavorDeserializer
import com.welrora.adapters.serialization.getAndroidOptString
import com.welrora.adapters.serialization.getOptBoolean
import com.welrora.core.DocumentType
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import com.welrora.scanners.config.orca.document.DocumentConfig
import com.welrora.scanners.config.orca.document.DocumentCustomization
import com.welrora.scanners.config.orca.document.DocumentStandaloneConfig
import org.json.JSONException
import org.json.JSONObject

internal class DocumentInputProcessorImpl(
    private val exceptionMapper: ExceptionMapper = OrcaExceptionMapper(),
    private var flavorDeserializer: FlavorDeserializer = OrcaFlavorDeserializer(exceptionMapper),
    private val supportedCountriesDeserializer: SupportedCountriesDeserializer =
        SupportedCountriesDeserializerImpl()
) : DocumentInputProcessor {

    /**
     * This is overwritten by every private deserializer, so it only describes the section
     * currently being decoded.
     */
    private var pathComponents: MutableList<String> = mutableListOf()

    @Throws(
        CommonJsonError.DecodingError::class,
        CommonJsonError.IncorrectConfiguration::class,
        JSONException::class
    )
    override fun fromJson(config: String): DocumentStandaloneConfig {
        val json = JSONObject(config)
        // Only an explicit true enables test mode. When it is set, every other key is ignored,
        // including a missing configuration object.
        if (json.getOptBoolean("enableTestMe") == true) {
            return DocumentStandaloneConfig(enableTestMe = true)
        }

        // Customization is decoded before configuration, so a bad customization is reported even
        // when the configuration is also invalid.
        val customization = deserializeCustomization(json)
        // Configuration is required. If it is absent or not an object, this throws
        // IncorrectConfiguration instead of a path-based decoding error.
        val configuration = json.optJSONObject("configuration")
            ?: throw CommonJsonError.IncorrectConfiguration

        val documentConfig = deserializeConfiguration(configuration)

        return DocumentStandaloneConfig(
            configuration = documentConfig, customization = customization
        )
    }

    @Throws(CommonJsonError.DecodingError::class)
    private fun deserializeCustomization(configuration: JSONObject): DocumentCustomization? {
        // A missing or non-object customization yields null rather than an error.
        val customizationObject = configuration.optJSONObject("customization") ?: return null

        return try {
            pathComponents = mutableListOf("customization")
            if (!customizationObject.has("flavor")) {
                throw CommonJsonError.DecodingError.errorMissingValueAtPath("flavor", pathComponents)
            }
            val flavor = flavorDeserializer.deserializeOrcaFlavor(
                customizationObject, pathComponents
            )
            DocumentCustomization(flavor = flavor)
        } catch (e: Exception) {
            // JsonError subtypes are rethrown unchanged, such as the missing-flavor error above or
            // errors from the flavor deserializer. Any other exception becomes a decoding error
            // for flavor under the customization path.
            throw e as? JsonError ?: CommonJsonError.DecodingError.errorDecodingValueAtPath("flavor", pathComponents)
        }
    }

    @Throws(CommonJsonError.DecodingError::class)
    private fun deserializeConfiguration(configuration: JSONObject): DocumentConfig {
        pathComponents = mutableListOf("configuration")

        val documentType = deserializeDocumentType(configuration)
        // The supported countries deserializer receives the ["configuration"] path, so its errors
        // are located under that section.
        val supportedCountries = supportedCountriesDeserializer.deserialize(
            pathComponents, configuration
        )
        return DocumentConfig(
            documentType = documentType, supportedCountries = supportedCountries
        )
    }

    @Throws(CommonJsonError.DecodingError::class)
    private fun deserializeDocumentType(configuration: JSONObject?): DocumentType {
        pathComponents = mutableListOf("configuration")

        if (configuration != null) {
            val value = configuration.getAndroidOptString("documentType")

            // A missing key gives null, which skips the mapping and falls through to the
            // missing-value error below. A present but unlisted string, such as "visa", throws a
            // decoding error instead. Note that "frenchIdCard" and "dutchDriversLicense" have no
            // label form.
            value?.let {
                // Accepts both the camel-case keys and the human-readable labels
                val documentType: DocumentType = when (it) {
                    "passport", "Passport" -> DocumentType.PASSPORT
                    "National ID Card", "idCard" -> DocumentType.ID_CARD
                    "Driving License", "driversLicense" -> DocumentType.DRIVERS_LICENSE
                    "residencePermit", "Residence Permit" -> DocumentType.RESIDENCE_PERMIT
                    "paperId", "Paper ID" -> DocumentType.PAPER_ID
                    "frenchIdCard" -> DocumentType.FRENCH_ID_CARD
                    "dutchDriversLicense" -> DocumentType.DUTCH_DRIVERS_LICENSE
                    else -> throw CommonJsonError.DecodingError.errorDecodingValueAtPath(
                        "documentType", pathComponents
                    )
                }

                return documentType
            }
        }

        // This is reached when configuration is null or documentType is absent.
        throw CommonJsonError.DecodingError.errorMissingValueAtPath("documentType", pathComponents)
    }
}
