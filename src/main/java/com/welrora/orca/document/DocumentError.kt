/*
 * Maps internal validation and product errors onto the sealed public DocumentError types.
 * Validation codes that have a public counterpart map one to one. The remaining codes, and
 * internal or non-public product errors, throw IllegalStateException through error().
 */
package com.welrora.orca.document

import com.welrora.orca.internal.DocumentProductError
import com.welrora.vision.document.DocumentValidationError

sealed class DocumentError(override val message: String? = null) : Throwable(message)

internal val DocumentValidationError.document: DocumentError
    get() = when (this) {
        DocumentValidationError.DOCUMENT_EXPIRED -> DocumentExpired
        DocumentValidationError.DOCUMENT_TYPE_NOT_SUPPORTED -> DocumentTypeNotSupported
        DocumentValidationError.DOCUMENT_TYPE_INVALID -> DocumentTypeInvalid
        DocumentValidationError.ISSUING_COUNTRY_NOT_SUPPORTED -> IssuingCountryNotSupported
        DocumentValidationError.NATIONALITY_NOT_SUPPORTED -> NationalityNotSupported
        DocumentValidationError.PERSON_NOT_ADULT -> PersonNotAdult
        // These four validation codes have no DocumentError, so they throw IllegalStateException
        // naming the code.
        DocumentValidationError.MRZ_NOT_VALID,
        DocumentValidationError.MRZ_NOT_DETECTED,
        DocumentValidationError.PHOTO_DETECTED,
        DocumentValidationError.PHOTO_NOT_DETECTED ->
            error("Document product doesn't support $this error")
    }

internal val DocumentProductError.public: DocumentError
    get() = when (this) {
        DocumentProductError.Cancellation -> Canceled
        DocumentProductError.Internal -> error("$this can not be a public error!")
        is DocumentProductError.Validation -> documentValidationError.document
        DocumentProductError.NonPublic -> error("$this can not be a public error!")
    }
