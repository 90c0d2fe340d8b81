package com.welrora.orca.internal

import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentType
import com.welrora.core.mrz.IdlMrzInfo
import com.welrora.core.mrz.MrtdMrzInfo
import com.welrora.core.mrz.MrtdMrzInfoValidationError
import com.welrora.core.mrz.MrzInfo
import com.welrora.vision.document.DocumentValidationError
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The type of document that an MRZ shows: a TD3 passport code ('P…') a passport, a residence
 * permit code ('IR', 'AR', 'R…') a residence permit, any other travel document code an ID card, a
 * driving licence line a driving licence.
 */
internal val MrzInfo.documentType: DocumentType?
    get() = when (this) {
        is IdlMrzInfo -> DocumentType.DRIVERS_LICENSE
        is MrtdMrzInfo -> when {
            documentCode.startsWith("P") -> DocumentType.PASSPORT
            documentCode == "IR" || documentCode == "AR" || documentCode.startsWith("R") ->
                DocumentType.RESIDENCE_PERMIT
            else -> DocumentType.ID_CARD
        }
        else -> null
    }

/**
 * Checks a scanned document's MRZ against the product's config.
 */
internal object DocumentValidator {

    /** The errors that [validate] gives: each has a public document error. */
    val PUBLIC_ERRORS: Set<DocumentValidationError> = setOf(
        DocumentValidationError.DOCUMENT_EXPIRED,
        DocumentValidationError.DOCUMENT_TYPE_INVALID,
        DocumentValidationError.ISSUING_COUNTRY_NOT_SUPPORTED,
        DocumentValidationError.DOCUMENT_TYPE_NOT_SUPPORTED,
        DocumentValidationError.NATIONALITY_NOT_SUPPORTED,
        DocumentValidationError.PERSON_NOT_ADULT
    )

    /**
     * The first rule that [mrzInfo] breaks, in this order, or null: expired before today; of
     * another type than [requestedType] (types of one MRZ family match: a French ID card or a
     * paper ID is an ID card, a Dutch driving licence a driving licence); issuing country not
     * among [supportedCountries]; the asked type not among that country's types, or, where none
     * was asked, none of them of the MRZ's type's family; nationality not among them; a holder
     * under 18. An empty [supportedCountries] restricts nothing. A date that the MRZ's check
     * digits flag is not checked. Country codes are compared as ISO alpha-3, the MRZ's 'D' being "DEU".
     */
    fun validate(
        mrzInfo: MrzInfo,
        requestedType: DocumentType?,
        supportedCountries: List<CountryNetworkModel>
    ): DocumentValidationError? {
        val mrtd = mrzInfo as? MrtdMrzInfo
        val today = startOfToday()
        val shownType = mrzInfo.documentType
        val issuingCountry = when (mrzInfo) {
            is MrtdMrzInfo -> mrzInfo.issuingCountry
            is IdlMrzInfo -> mrzInfo.issuingCountry
            else -> null
        }?.alpha3()
        val country = supportedCountries.firstOrNull { it.countryCode == issuingCountry }
        val countryError = when {
            supportedCountries.isEmpty() -> null
            issuingCountry != null && country == null -> DocumentValidationError.ISSUING_COUNTRY_NOT_SUPPORTED
            country != null && (requestedType?.let { it !in country.supportedDocumentTypes }
                ?: country.supportedDocumentTypes.none { it.mrzFamily() == shownType }) ->
                DocumentValidationError.DOCUMENT_TYPE_NOT_SUPPORTED
            mrtd != null && supportedCountries.none { it.countryCode == mrtd.nationality.alpha3() } ->
                DocumentValidationError.NATIONALITY_NOT_SUPPORTED
            else -> null
        }
        return when {
            mrtd != null && mrtd.isValid(MrtdMrzInfoValidationError.INVALID_EXPIRATION_DATE) &&
                mrtd.expirationDate.before(today) -> DocumentValidationError.DOCUMENT_EXPIRED
            requestedType != null && shownType != null && requestedType.mrzFamily() != shownType ->
                DocumentValidationError.DOCUMENT_TYPE_INVALID
            countryError != null -> countryError
            mrtd != null && mrtd.isValid(MrtdMrzInfoValidationError.INVALID_BIRTH_DATE) &&
                Calendar.getInstance(UTC).apply {
                    time = mrtd.birthDate
                    add(Calendar.YEAR, 18)
                }.time.after(today) -> DocumentValidationError.PERSON_NOT_ADULT
            else -> null
        }
    }

    private val UTC: TimeZone = TimeZone.getTimeZone("UTC")

    private fun MrtdMrzInfo.isValid(field: MrtdMrzInfoValidationError): Boolean = field !in validationErrors

    private fun String.alpha3(): String = if (this == "D") "DEU" else this

    private fun DocumentType.mrzFamily(): DocumentType = when (this) {
        DocumentType.FRENCH_ID_CARD, DocumentType.PAPER_ID -> DocumentType.ID_CARD
        DocumentType.DUTCH_DRIVERS_LICENSE -> DocumentType.DRIVERS_LICENSE
        else -> this
    }

    private fun startOfToday(): Date = Calendar.getInstance(UTC).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}
