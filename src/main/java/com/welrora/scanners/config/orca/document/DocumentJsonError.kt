/*
 * Document validation failures as JSON errors, with codes 200 to 205, each a singleton with a
 * fixed description.
 */
package com.welrora.scanners.config.orca.document

import com.welrora.scanners.config.orca.common.JsonError

/**
 * Each case has a DocumentValidationError of the same name; the MRZ and photo validation errors
 * have no case here.
 */
sealed class DocumentJsonError(errorCode: Int, errorDescription: String) : JsonError(errorCode, errorDescription) {
    object DocumentExpired : DocumentJsonError(200, "Document expired")
    object DocumentTypeInvalid : DocumentJsonError(201, "Document type invalid")
    object DocumentTypeNotSupported : DocumentJsonError(202, "Document type not supported")
    object IssuingCountryNotSupported : DocumentJsonError(203, "Issuing country not supported")
    object NationalityNotSupported : DocumentJsonError(204, "Nationality not supported")
    object PersonNotAdult : DocumentJsonError(205, "Person not adult")
}
