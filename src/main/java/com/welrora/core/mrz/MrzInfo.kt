package com.welrora.core.mrz

import com.welrora.core.Gender
import java.util.Date

/**
 * What the machine readable zone of a document says, with the text it was read from.
 */
abstract class MrzInfo {
    abstract val rawMrz: String
}

enum class MrtdMrzInfoValidationError {
    INVALID_DOCUMENT_NUMBER,
    INVALID_BIRTH_DATE,
    INVALID_EXPIRATION_DATE,
    INVALID_COMPOSITE
}

enum class IdlMrzInfoValidationError {
    INVALID_DOCUMENT_NUMBER,
    INVALID_CHECK_DIGIT
}

/**
 * MRZ of a machine readable travel document (passport, ID card, residence permit). A date whose
 * digits can't be read is kept as the epoch and flagged in [validationErrors].
 */
data class MrtdMrzInfo(
    override val rawMrz: String,
    val documentCode: String,
    val issuingCountry: String,
    val documentNumber: String,
    val firstNames: List<String>,
    val lastNames: List<String>,
    val nationality: String,
    val birthDate: Date,
    val expirationDate: Date,
    val gender: Gender,
    val optionalData: String,
    val validationErrors: List<MrtdMrzInfoValidationError>
) : MrzInfo()

/**
 * MRZ line of a driving licence.
 */
data class IdlMrzInfo(
    override val rawMrz: String,
    val issuingCountry: String,
    val documentNumber: String,
    val validationErrors: List<IdlMrzInfoValidationError>
) : MrzInfo()
