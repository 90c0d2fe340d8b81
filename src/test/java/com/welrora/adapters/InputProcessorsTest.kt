/*
 * Checks that each bridge input processor turns plugin JSON into its config, and that bad JSON
 * fails with the expected error. Most failures are checked by their description prefix, which
 * comes from the DecodingError path format. Missing top-level sections must give
 * IncorrectConfiguration, and KYC step problems must give their KycJsonError cases.
 */
package com.welrora.adapters

import com.welrora.adapters.ccr.CcrInputProcessorImpl
import com.welrora.adapters.cdr.CdrInputProcessorImpl
import com.welrora.adapters.document.DocumentInputProcessorImpl
import com.welrora.adapters.kyc.KycInputProcessor
import com.welrora.adapters.nfc.NfcInputProcessorImpl
import com.welrora.adapters.selfie.SelfieInputProcessorImpl
import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentType
import com.welrora.core.VideoDuration
import com.welrora.orca.nfc.MrtdNfcDocumentType
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import com.welrora.scanners.config.orca.flavor.OrcaFlavorConfig
import com.welrora.scanners.config.orca.kyc.KycJsonError
import com.welrora.scanners.config.orca.kyc.OrcaCustomFlowConfig
import com.welrora.scanners.config.orca.kyc.OrcaDefaultFlowConfig
import com.welrora.scanners.config.orca.kyc.OrcaFlowStep
import com.welrora.scanners.config.orca.kyc.OrcaTinConfig
import com.welrora.scanners.config.orca.nfc.NfcOrcaStandaloneConfig
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric provides the Android framework on the JVM, so the processors can run in a unit test.
 */
@RunWith(RobolectricTestRunner::class)
class InputProcessorsTest {

    /**
     * This is a bare key and value with no braces, so tests wrap it in {} or join it with other
     * keys.
     */
    private val flavor = """"customization": {"flavor": {"primaryColor": "#0A84FF"}}"""
    /**
     * Also a bare key and value. Its document types use the lower camel case names, which decode
     * to PASSPORT and ID_CARD.
     */
    private val countries = """"supportedCountries": [{"countryCode": "DEU", "documentTypes": ["passport", "idCard"]}]"""
    /**
     * The value that the countries fragment is expected to decode to.
     */
    private val deu = listOf(CountryNetworkModel("DEU", listOf(DocumentType.PASSPORT, DocumentType.ID_CARD)))

    /**
     * Returns the DecodingError's description. If the block does not throw, or throws a different
     * type, the cast fails and the test fails.
     */
    private fun decodingError(block: () -> Any): String =
        (runCatching(block).exceptionOrNull() as CommonJsonError.DecodingError).errorDescription

    /**
     * Returns the thrown error, or null when the block succeeds.
     */
    private fun error(block: () -> Any): Throwable? = runCatching(block).exceptionOrNull()

    @Test
    fun `selfie and CCR configs take a flavor, test-me short-cuts it and a customization without flavor fails`() {
        // The flavor is read as given, with only primaryColor set and the other colors left null.
        assertEquals(OrcaFlavorConfig(primaryColor = "#0A84FF"), SelfieInputProcessorImpl().fromJson("{$flavor}").customization!!.flavor)
        // With enableTestMe true, an invalid customization is not read, so test mode skips the
        // customization.
        assertEquals(true, SelfieInputProcessorImpl().fromJson("""{"enableTestMe": true, "customization": 1}""").enableTestMe)
        assertEquals("#0A84FF", CcrInputProcessorImpl().fromJson("{$flavor}").customization!!.flavor!!.primaryColor)
        // With no customization key the customization is null and no error is raised.
        assertNull(CcrInputProcessorImpl().fromJson("{}").customization)
        // A customization without a flavor fails, and the path in the error names
        // customization.flavor.
        assertTrue(decodingError { CcrInputProcessorImpl().fromJson("""{"customization": {}}""") }.contains("customization.flavor"))
        // An unparseable color string fails as a decoding error whose path is customization.
        assertTrue(decodingError { SelfieInputProcessorImpl().fromJson("""{"customization": {"flavor": {"textColor": "blue?"}}}""") }.startsWith("Invalid value at path 'customization'"))
        // Input that is not JSON fails with JSONException rather than a DecodingError.
        assertTrue(error { CcrInputProcessorImpl().fromJson("not json") } is JSONException)
    }

    @Test
    fun `document config needs a known document type and supported countries`() {
        // The document type "idCard" together with the countries fragment gives a complete
        // configuration.
        val config = DocumentInputProcessorImpl().fromJson("""{$flavor, "configuration": {"documentType": "idCard", $countries}}""").configuration!!
        assertEquals(DocumentType.ID_CARD, config.documentType)
        assertEquals(deu, config.supportedCountries)
        // Test mode needs no configuration.
        assertTrue(DocumentInputProcessorImpl().fromJson("""{"enableTestMe": true}""").enableTestMe)
        // With neither test mode nor a configuration the result is IncorrectConfiguration, not a
        // decoding error.
        assertEquals(CommonJsonError.IncorrectConfiguration, error { DocumentInputProcessorImpl().fromJson("{}") })
        // The path is the parent key followed by the value name: ["configuration"] plus
        // "documentType" gives configuration.documentType.
        assertTrue(decodingError { DocumentInputProcessorImpl().fromJson("""{"configuration": {$countries}}""") }.startsWith("Missing value 'documentType' at path 'configuration.documentType'"))
        // Type names are case-sensitive, so "PASSPORT" is rejected while "passport" is accepted.
        assertTrue(decodingError { DocumentInputProcessorImpl().fromJson("""{"configuration": {"documentType": "PASSPORT", $countries}}""") }.startsWith("Invalid value 'documentType'"))
        assertTrue(decodingError { DocumentInputProcessorImpl().fromJson("""{"configuration": {"documentType": "passport"}}""") }.startsWith("Missing value 'supportedCountries'"))
        // "visa" is not a document type, and the error names the enclosing supportedCountries
        // value.
        assertTrue(decodingError { DocumentInputProcessorImpl().fromJson("""{"configuration": {"documentType": "passport", "supportedCountries": [{"countryCode": "DEU", "documentTypes": ["visa"]}]}}""") }.startsWith("Invalid value 'supportedCountries'"))
    }

    @Test
    fun `CDR config needs a configuration with supported countries`() {
        // The CDR processor reads its countries from the configuration key into cdrOrcaConfig.
        assertEquals(deu, CdrInputProcessorImpl().fromJson("""{"configuration": {$countries}}""").cdrOrcaConfig!!.supportedCountries)
        assertEquals(true, CdrInputProcessorImpl().fromJson("""{"enableTestMe": true}""").enableTestMe)
        // A flavor alone is not enough; without test mode or a configuration the result is
        // IncorrectConfiguration.
        assertEquals(CommonJsonError.IncorrectConfiguration, error { CdrInputProcessorImpl().fromJson("""{$flavor}""") })
    }

    @Test
    fun `NFC config reads each key type and names the missing or invalid key`() {
        // The MRTD default dates are given as year-month-day, such as "1974-08-12".
        val mrtd = NfcInputProcessorImpl().fromJson("""{"nfcType": "mrtdDefault", $flavor, "configuration": {"documentType": "passport", "documentNumber": "L898902C3", "birthDate": "1974-08-12", "expiryDate": "2032-04-15"}}""")
        assertEquals(MrtdNfcDocumentType.PASSPORT, (mrtd.configuration as NfcOrcaStandaloneConfig.NfcMrtdDefaultConfig).documentType)
        // The CAN number stays a string, so it keeps any leading digits exactly as given.
        assertEquals("123456", (NfcInputProcessorImpl().fromJson("""{"nfcType": "mrtdCan", "configuration": {"documentType": "idCard", "canNumber": "123456"}}""").configuration as NfcOrcaStandaloneConfig.NfcMrtdCanConfig).canNumber)
        assertTrue(NfcInputProcessorImpl().fromJson("""{"nfcType": "idlMrz", "configuration": {"mrz": "D1NLD"}}""").configuration is NfcOrcaStandaloneConfig.NfcIdlMrzConfig)

        // nfcType is read first; with it missing, the path is the bare name.
        assertTrue(decodingError { NfcInputProcessorImpl().fromJson("{}") }.startsWith("Missing value 'nfcType' at path 'nfcType'"))
        // A known nfcType with no configuration gives IncorrectConfiguration.
        assertEquals(CommonJsonError.IncorrectConfiguration, error { NfcInputProcessorImpl().fromJson("""{"nfcType": "mrtdCan"}""") })
        assertTrue(decodingError { NfcInputProcessorImpl().fromJson("""{"nfcType": "bac", "configuration": {}}""") }.startsWith("Invalid value 'nfcType' at path 'configuration.nfcType'"))
        // With expiryDate absent, the missing key is reported rather than the badly formatted
        // birthDate.
        assertTrue(decodingError { NfcInputProcessorImpl().fromJson("""{"nfcType": "mrtdDefault", "configuration": {"documentType": "passport", "documentNumber": "1", "birthDate": "12.08.1974"}}""") }.startsWith("Missing value 'expiryDate'"))
        // Once every key is present, the day.month.year birthDate is rejected as invalid.
        assertTrue(decodingError { NfcInputProcessorImpl().fromJson("""{"nfcType": "mrtdDefault", "configuration": {"documentType": "passport", "documentNumber": "1", "birthDate": "12.08.1974", "expiryDate": "2032-04-15"}}""") }.startsWith("Invalid value 'birthDate'"))
        // The NFC document type is checked as well, so "visa" is rejected.
        assertTrue(decodingError { NfcInputProcessorImpl().fromJson("""{"nfcType": "mrtdCan", "configuration": {"documentType": "visa", "canNumber": "1"}}""") }.startsWith("Invalid value 'documentType'"))
    }

    @Test
    fun `KYC config reads default, custom and test-me flows and maps its errors`() {
        // flowType "default" gives an OrcaDefaultFlowConfig that holds the countries.
        val default = KycInputProcessor.fromJson("""{"flowType": "default", "configuration": {$countries}}""") as OrcaDefaultFlowConfig
        assertEquals(deu, default.supportedCountries)
        // The custom flow's steps use names such as "selfieFlow", and taxationCountry is
        // lowercase.
        val custom = KycInputProcessor.fromJson("""{"flowType": "custom", "configuration": {"flowSteps": ["selfieFlow", "documentFlow", "tinFlow", "fooFlow"],
            "documentConfig": {"includeNfcFlow": false, "includeAngledSteps": true, "videoDuration": "default", $countries}, "tinConfig": {"taxationCountry": "nl"}}}""") as OrcaCustomFlowConfig
        // The unknown "fooFlow" is dropped while the other steps keep their order.
        assertEquals(listOf(OrcaFlowStep.SELFIE, OrcaFlowStep.DOCUMENT, OrcaFlowStep.TIN), custom.flowSteps)
        // videoDuration "default" decodes to VideoDuration.DEFAULT.
        assertEquals(VideoDuration.DEFAULT, custom.documentConfig!!.videoDuration)
        assertEquals(OrcaTinConfig.TaxationCountry.NL, custom.tinConfig!!.taxationCountry)
        // Test-me needs no configuration, and it prefills no kycInfo.
        assertNull(KycInputProcessor.fromJson("""{"flowType": "testMe"}""").kycInfo)

        fun kycError(json: String) = error { KycInputProcessor.fromJson(json) } as JsonError
        // standaloneSelfie is rejected as a KYC flow type, with a description that mentions
        // deprecation.
        assertTrue(kycError("""{"flowType": "standaloneSelfie"}""").errorDescription.contains("deprecated"))
        assertTrue(kycError("""{"flowType": "other"}""").errorDescription.startsWith("Invalid value 'flowType'"))
        assertTrue(kycError("""{"flowType": "default"}""").errorDescription.startsWith("Missing value 'configuration'"))
        // If every step is unknown, nothing is left, and the result is IncorrectConfiguration.
        assertEquals(CommonJsonError.IncorrectConfiguration, kycError("""{"flowType": "custom", "configuration": {"flowSteps": ["fooFlow"]}}"""))
        // A document step with no documentConfig is rejected while the JSON is read, before any
        // launch.
        assertEquals(KycJsonError.MissingOrcaDocumentConfig, kycError("""{"flowType": "custom", "configuration": {"flowSteps": ["documentFlow"]}}"""))
        // Only ES, IT and NL are taxation countries, so "de" is invalid.
        assertTrue(kycError("""{"flowType": "custom", "configuration": {"flowSteps": ["tinFlow"], "tinConfig": {"taxationCountry": "de"}}}""").errorDescription.startsWith("Invalid value 'taxationCountry'"))
        // A metadata location has to be a location object or "notProvided", so "unknown" fails.
        assertTrue(kycError("""{"flowType": "default", "configuration": {$countries, "kycInfo": {"metadata": {"location": "unknown"}}}}""").errorDescription.startsWith("Invalid value 'location' at path 'configuration.kycInfo.location'"))
    }
}
