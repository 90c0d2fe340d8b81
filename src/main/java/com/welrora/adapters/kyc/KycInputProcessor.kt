/*
 * Parses a JSON configuration string into a flow configuration. The "flowType" field picks a
 * default, custom or test flow, and the two standalone flow types are rejected as deprecated.
 * Before reading each node, every decoding step overwrites a shared path list, so any error is
 * reported with the path of the node entered last. Each flow getter catches failures and passes
 * them through the exception mapper. Because the path lives in this singleton, it always holds
 * whatever the most recent step wrote, even across separate calls.
 */
package com.welrora.adapters.kyc

import com.welrora.adapters.common.ExceptionMapper
import com.welrora.adapters.common.OrcaExceptionMapper
import com.welrora.adapters.common.SupportedCountriesProcessor
import com.welrora.adapters.serialization.FlavorDeserializer
import com.welrora.adapters.serialization.KycInfoDeserializer
import com.welrora.adapters.serialization.OrcaFlavorDeserializer
import com.welrora.adapters.serialization.getAndroidOptString
import com.welrora.adapters.serialization.getOptBoolean
import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentType
import com.welrora.core.VideoDuration
import com.welrora.kyc.KycInfo
import com.welrora.scanners.config.toCountryNetworkModel
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.kyc.FlowConfig
import com.welrora.scanners.config.orca.kyc.KycJsonError
import com.welrora.scanners.config.orca.kyc.OrcaCustomFlowConfig
import com.welrora.scanners.config.orca.kyc.OrcaDefaultFlowConfig
import com.welrora.scanners.config.orca.kyc.OrcaDocumentConfig
import com.welrora.scanners.config.orca.kyc.OrcaFlowStep
import com.welrora.scanners.config.orca.kyc.OrcaFlowType
import com.welrora.scanners.config.orca.kyc.OrcaTinConfig

import org.json.JSONException
import org.json.JSONObject

object KycInputProcessor {

    // Path of the JSON node currently being decoded, reported in decoding errors.
    private var pathComponents = emptyList<String>()
    /**
     * Decodes the flavor sub-object of the configuration and reports its own errors against the
     * path it is given.
     */
    private var flavorDeserializer: FlavorDeserializer = OrcaFlavorDeserializer(OrcaExceptionMapper())
    private val exceptionMapper: ExceptionMapper = OrcaExceptionMapper()

    fun fromJson(config: String): FlowConfig {
        // Clears the path first, so an error raised before any node is entered is not reported
        // under a path left over from an earlier call.
        pathComponents = emptyList()
        try {
            val jsonObject = JSONObject(config)
            val flowTypeString = jsonObject.getString("flowType")
            // This is null when the key is absent or holds a non-object; the default and custom
            // getters reject null, and the test flow never reads it.
            val flowConfigJson = jsonObject.optJSONObject("configuration")

            // The flow type must match a flowName exactly, so a value differing only in case is
            // reported as an undecodable flowType at the empty root path.
            val flowType = OrcaFlowType.values().firstOrNull { orcaFlowType ->
                orcaFlowType.flowName == flowTypeString
            } ?: throw CommonJsonError.DecodingError.errorDecodingValueAtPath("flowType", pathComponents)

            return when (flowType) {
                OrcaFlowType.DEFAULT -> getDefaultFlowConfig(flowConfigJson)
                OrcaFlowType.CUSTOM -> getCustomFlowConfig(flowConfigJson)
                OrcaFlowType.STANDALONE_DOCUMENT -> throw CommonJsonError.DecodingError("Standalone Document is deprecated.")
                OrcaFlowType.STANDALONE_SELFIE -> throw CommonJsonError.DecodingError("Standalone Selfie is deprecated.")
                OrcaFlowType.TEST_ME -> getTestMeFlowConfig()
            }
        } catch (e: Exception) {
            // Errors already mapped by a nested getter go through the mapper a second time here,
            // with whatever path is current at that moment.
            throw exceptionMapper.mapException(e, pathComponents)
        }
    }

    private fun getDefaultFlowConfig(configuration: JSONObject?): OrcaDefaultFlowConfig {
        // The missing configuration is reported at the root, with an empty path.
        configuration ?: throw CommonJsonError.DecodingError.errorMissingValueAtPath("configuration", listOf())
        pathComponents = listOf("configuration")

        try {
            pathComponents = listOf("configuration", "flavor")
            val flavor = flavorDeserializer.deserializeOrcaFlavor(configuration, pathComponents)
            val kycInfo = deserializeKycInfo(configuration)
            // deserializeKycInfo leaves the path at configuration/kycInfo, so it is reset here;
            // without the reset, a supported-countries error would be reported under kycInfo.
            pathComponents = listOf("configuration")
            val supportedCountries = deserializeSupportedCountries(configuration)
            return OrcaDefaultFlowConfig(kycInfo, flavor, supportedCountries)
        } catch (e: Exception) {
            throw exceptionMapper.mapException(e, pathComponents)
        }
    }

    private fun getCustomFlowConfig(configuration: JSONObject?): OrcaCustomFlowConfig {
        configuration ?: throw CommonJsonError.DecodingError.errorMissingValueAtPath("configuration", listOf())
        pathComponents = listOf("configuration")

        try {
            pathComponents = listOf("configuration", "flavor")
            val flavor = flavorDeserializer.deserializeOrcaFlavor(configuration, pathComponents)
            val kycInfo = deserializeKycInfo(configuration)
            // Each of the following decoders sets its own path. The document and tin decoders do
            // so only when their object is present, so the two checks below can run with the path
            // still at configuration/flowSteps.
            val flowSteps = deserializeFlowSteps(configuration)
            val orcaDocumentConfig = deserializeDocumentConfig(configuration)
            val orcaTinConfig = deserializeTinConfig(configuration)

            val orcaFlowCustomConfig = OrcaCustomFlowConfig(kycInfo, flavor, flowSteps, orcaDocumentConfig, orcaTinConfig)
            // deserializeFlowSteps drops names it does not recognise, so an array such as ["foo"]
            // also ends up empty and is rejected here.
            if (orcaFlowCustomConfig.flowSteps.isEmpty()) throw CommonJsonError.IncorrectConfiguration
            // A document step can only run with a documentConfig; the document config is optional
            // for every other combination of steps.
            if (orcaFlowCustomConfig.flowSteps.contains(OrcaFlowStep.DOCUMENT) && orcaFlowCustomConfig.documentConfig == null) {
                throw KycJsonError.MissingOrcaDocumentConfig
            }
            return orcaFlowCustomConfig
        } catch (e: Exception) {
            throw exceptionMapper.mapException(e, pathComponents)
        }
    }

    private fun getTestMeFlowConfig() = FlowConfig(null, null)

    /**
     * The path is not changed here, so errors are reported under the caller's path: configuration
     * for the default flow, configuration/documentConfig inside a document config.
     */
    private fun deserializeSupportedCountries(jsonObject: JSONObject?): List<CountryNetworkModel> = try {
        jsonObject?.let {
            SupportedCountriesProcessor.getSupportedCountries(jsonObject).map {
                it.toCountryNetworkModel()
            }
        } ?: throw CommonJsonError.DecodingError.errorMissingValueAtPath("supportedCountries", pathComponents)
    } catch (e: Exception) {
        throw exceptionMapper.mapException(e, pathComponents)
    }

    private fun deserializeDocumentType(jsonObject: JSONObject?): DocumentType {
        pathComponents = listOf("configuration")

        // Both a camelCase key and a display label are accepted for most types; for example,
        // "idCard" and "National ID Card" both give ID_CARD, while dutchDriversLicense and
        // frenchIdCard accept only their camelCase form.
        jsonObject?.getAndroidOptString("type")?.let {
            when (it) {
                "idCard", "National ID Card" -> return DocumentType.ID_CARD
                "driversLicense", "Driving License" -> return DocumentType.DRIVERS_LICENSE
                "dutchDriversLicense" -> return DocumentType.DUTCH_DRIVERS_LICENSE
                "residencePermit", "Residence Permit" -> return DocumentType.RESIDENCE_PERMIT
                "paperId", "Paper ID" -> return DocumentType.PAPER_ID
                "passport", "Passport" -> return DocumentType.PASSPORT
                "frenchIdCard" -> return DocumentType.FRENCH_ID_CARD
            }
            // A type that is present but unmatched is a decoding error; an absent type, or a null
            // object, falls through to the missing-value error below.
            throw CommonJsonError.DecodingError.errorDecodingValueAtPath("type", pathComponents)
        }

        throw CommonJsonError.DecodingError.errorMissingValueAtPath("type", pathComponents)
    }

    private fun deserializeDocumentConfig(jsonObject: JSONObject?): OrcaDocumentConfig? {
        // An absent documentConfig yields null, which getCustomFlowConfig accepts only when no
        // DOCUMENT step is listed.
        val documentConfig = jsonObject?.optJSONObject("documentConfig") ?: return null
        pathComponents = listOf("configuration", "documentConfig")
        // Both booleans are required; a null result from getOptBoolean is reported as a missing
        // value under configuration/documentConfig.
        val includeNfcFlow = documentConfig.getOptBoolean("includeNfcFlow") ?: throw CommonJsonError.DecodingError.errorMissingValueAtPath("includeNfcFlow", pathComponents)
        val includeAngledSteps = documentConfig.getOptBoolean("includeAngledSteps") ?: throw CommonJsonError.DecodingError.errorMissingValueAtPath("includeAngledSteps", pathComponents)
        val videoDuration = deserializeVideoDuration(documentConfig)
        val supportedCountries = deserializeSupportedCountries(documentConfig)
        return OrcaDocumentConfig(includeNfcFlow, includeAngledSteps, videoDuration, supportedCountries)
    }

    private fun deserializeTinConfig(jsonObject: JSONObject?): OrcaTinConfig? =
        jsonObject?.optJSONObject("tinConfig")
            ?.let { tinConfig ->
                pathComponents = listOf("configuration", "tinConfig")
                // An absent taxationCountry raises the same decoding error as an unknown code.
                val taxationCountry = tinConfig.getAndroidOptString("taxationCountry")
                    ?: throw CommonJsonError.DecodingError.errorDecodingValueAtPath("taxationCountry", pathComponents)
                // Codes are compared exactly and in lowercase, so "ES" is rejected while "es" maps
                // to ES.
                val taxationCountryEnum = when (taxationCountry) {
                    "es" -> OrcaTinConfig.TaxationCountry.ES
                    "it" -> OrcaTinConfig.TaxationCountry.IT
                    "nl" -> OrcaTinConfig.TaxationCountry.NL
                    else -> throw CommonJsonError.DecodingError.errorDecodingValueAtPath("taxationCountry", pathComponents)
                }
                OrcaTinConfig(taxationCountryEnum)
            }

    private fun deserializeVideoDuration(jsonObject: JSONObject): VideoDuration {
        val videoDuration =
            jsonObject.getAndroidOptString("videoDuration") ?: throw CommonJsonError.DecodingError.errorMissingValueAtPath("videoDuration", pathComponents)
        return try {
            // The text is uppercased before the enum lookup, so "abc" looks up the constant ABC;
            // an unknown name makes valueOf throw, and that is replaced by a decoding error at
            // videoDuration.
            VideoDuration.valueOf(videoDuration.uppercase())
        } catch (_: Exception) {
            throw CommonJsonError.DecodingError.errorDecodingValueAtPath("videoDuration", pathComponents)
        }
    }

    private fun deserializeFlowSteps(jsonObject: JSONObject?): List<OrcaFlowStep> {
        pathComponents = listOf("configuration")
        // optJSONArray returns null both for an absent key and for a non-array value, and both
        // cases are reported as a missing flowSteps under configuration.
        val flowStepsArray = jsonObject?.optJSONArray("flowSteps") ?: throw CommonJsonError.DecodingError.errorMissingValueAtPath("flowSteps", pathComponents)
        pathComponents = listOf("configuration", "flowSteps")
        val flowSteps = mutableListOf<OrcaFlowStep>()

        // Order and duplicates are kept while unknown names are skipped; for example,
        // ["selfieFlow","foo","selfieFlow"] gives [SELFIE, SELFIE].
        for (i in 0 until flowStepsArray.length()) {
            val flowStep = flowStepsArray.getString(i)
            when (flowStep) {
                "selfieFlow" -> flowSteps.add(OrcaFlowStep.SELFIE)
                "locationFlow" -> flowSteps.add(OrcaFlowStep.LOCATION)
                "addressFlow" -> flowSteps.add(OrcaFlowStep.ADDRESS)
                "documentFlow" -> flowSteps.add(OrcaFlowStep.DOCUMENT)
                "contactsFlow" -> flowSteps.add(OrcaFlowStep.CONTACT_DETAILS)
                "tinFlow" -> flowSteps.add(OrcaFlowStep.TIN)
                "proofOfAddressFlow" -> flowSteps.add(OrcaFlowStep.PROOF_OF_ADDRESS)
            }
        }
        return flowSteps
    }

    @Throws(Exception::class)
    private fun deserializeKycInfo(jsonObject: JSONObject?): KycInfo? {
        pathComponents = listOf("configuration", "kycInfo")
        // The location check runs outside the try below, so its errors reach the calling flow
        // getter's catch rather than this one, still with the kycInfo path.
        requiresCorrectKycInfoFormat(jsonObject)
        return try {
            // A configuration without a kycInfo object yields null kycInfo instead of an error.
            jsonObject?.optJSONObject("kycInfo")?.let {
                KycInfoDeserializer(false).deserialize(it)
            }
        } catch (e: Exception) {
            throw exceptionMapper.mapException(e, pathComponents)
        }
    }

    @Throws(JSONException::class, CommonJsonError.DecodingError::class)
    private fun requiresCorrectKycInfoFormat(jsonObject: JSONObject?) {
        requiresCorrectLocationFormat(jsonObject)
    }

    private fun requiresCorrectLocationFormat(jsonObject: JSONObject?) {
        // Only a location that is present is checked; opt returns null for an absent key, and then
        // the check is skipped.
        jsonObject?.optJSONObject("kycInfo")?.optJSONObject("metadata")?.opt("location")?.let {
            if (!isLocationHasCorrectFormat(it)) {
                throw CommonJsonError.DecodingError.errorDecodingValueAtPath("location", pathComponents)
            }
        }
    }

    /**
     * Two forms are valid: the exact string "notProvided", or an object whose latitude and
     * longitude are both JSON numbers, so a string such as "1.5" fails. If either key is missing,
     * JSONObject.get throws JSONException instead of this returning false.
     */
    private fun isLocationHasCorrectFormat(any: Any) =
        when (any) {
            is String -> any == "notProvided"
            is JSONObject -> any["latitude"] is Number && any["longitude"] is Number
            else -> false
        }
}
