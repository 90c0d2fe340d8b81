/*
 * Converts a failed scan's throwable into a KycProductError by matching it against the selfie,
 * document and NFC error types, and anything it does not know keeps its text in a Failure.
 */
package com.welrora.orca.internal

import com.welrora.orca.nfc.NfcError
import com.welrora.vision.document.DocumentValidationError

/**
 * What a scan inside a KYC-based flow (KYC, CDR) failed with, as the KYC product's error.
 */
internal fun Throwable.toKycProductError(): KycProductError = when (this) {
    is KycProductError -> this
    // This equality branch must stay above the is NfcError branch: the NFC Canceled is an NfcError
    // and would otherwise become a Failure instead of Cancel.
    InternalSelfieError.Canceled, DocumentProductError.Cancellation, com.welrora.orca.nfc.Canceled -> KycProductError.Cancel
    is DocumentProductError.Validation -> when (documentValidationError) {
        // The six errors of DocumentValidator.PUBLIC_ERRORS map one to one, and any other, such as
        // MRZ_NOT_DETECTED, falls to a Failure that names the enum.
        DocumentValidationError.DOCUMENT_EXPIRED -> KycProductError.Expired
        DocumentValidationError.DOCUMENT_TYPE_INVALID -> KycProductError.InvalidType
        DocumentValidationError.DOCUMENT_TYPE_NOT_SUPPORTED -> KycProductError.UnsupportedType
        DocumentValidationError.ISSUING_COUNTRY_NOT_SUPPORTED -> KycProductError.UnsupportedCountry
        DocumentValidationError.NATIONALITY_NOT_SUPPORTED -> KycProductError.UnsupportedNationality
        DocumentValidationError.PERSON_NOT_ADULT -> KycProductError.NotAdult
        else -> KycProductError.Failure("Document scan failed: $documentValidationError")
    }
    is NfcError -> KycProductError.Failure("Chip read failed: ${this::class.simpleName}")
    else -> KycProductError.Failure(toString())
}
