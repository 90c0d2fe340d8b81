package com.welrora.adapters.common

import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentType
import com.welrora.scanners.config.SupportedCountry
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.toCountryNetworkModel
import org.json.JSONObject

/**
 * Reads "supportedCountries", shared by the CDR, document and KYC configs:
 * `[{"countryCode": "DEU", "documentTypes": ["passport", "idCard"]}]`. An empty list restricts
 * nothing.
 */
object SupportedCountriesProcessor {

    private val documentTypeNames = mapOf(
        "passport" to DocumentType.PASSPORT,
        "idCard" to DocumentType.ID_CARD,
        "driversLicense" to DocumentType.DRIVERS_LICENSE,
        "residencePermit" to DocumentType.RESIDENCE_PERMIT,
        "paperId" to DocumentType.PAPER_ID,
        "frenchIdCard" to DocumentType.FRENCH_ID_CARD,
        "dutchDriversLicense" to DocumentType.DUTCH_DRIVERS_LICENSE
    )

    /**
     * Throws [org.json.JSONException] when the list is absent or malformed, and a decoding
     * error for an unknown document type.
     */
    fun getSupportedCountries(json: JSONObject): List<SupportedCountry> {
        val countries = json.getJSONArray("supportedCountries")
        return (0 until countries.length()).map { index ->
            val country = countries.getJSONObject(index)
            val types = country.getJSONArray("documentTypes")
            SupportedCountry(
                countryCode = country.getString("countryCode"),
                documentTypes = (0 until types.length()).map { typeIndex ->
                    documentTypeNames[types.getString(typeIndex)]
                        ?: throw CommonJsonError.DecodingError.errorDecodingValueAtPath(
                            "documentTypes", listOf("supportedCountries")
                        )
                }
            )
        }
    }
}

interface SupportedCountriesDeserializer {
    fun deserialize(pathComponents: List<String>, json: JSONObject): List<CountryNetworkModel>
}

/**
 * Hands on to [SupportedCountriesProcessor]; a missing list is a missing value, a malformed one a
 * decoding error, both at [pathComponents].
 */
class SupportedCountriesDeserializerImpl : SupportedCountriesDeserializer {
    override fun deserialize(pathComponents: List<String>, json: JSONObject): List<CountryNetworkModel> {
        if (!json.has("supportedCountries")) {
            throw CommonJsonError.DecodingError.errorMissingValueAtPath("supportedCountries", pathComponents)
        }
        return try {
            SupportedCountriesProcessor.getSupportedCountries(json).map { it.toCountryNetworkModel() }
        } catch (e: Exception) {
            throw CommonJsonError.DecodingError.errorDecodingValueAtPath("supportedCountries", pathComponents)
        }
    }
}
