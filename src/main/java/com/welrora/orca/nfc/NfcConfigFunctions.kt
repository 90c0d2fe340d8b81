/*
 * Derives an NfcConfig from a document scan result, choosing the path by MRZ kind. MRTD configs
 * build the key from document number, birth date and expiry date and need a document type; IDL
 * configs build it from the raw MRZ and allow no validation errors at all.
 */
@file:JvmName("NfcConfigKt")

package com.welrora.orca.nfc

import com.welrora.core.DocumentType
import com.welrora.core.mrz.IdlMrzInfo
import com.welrora.core.mrz.MrtdMrzInfo
import com.welrora.core.mrz.MrtdMrzInfoValidationError
import com.welrora.nfc.NfcScannerSecurityKey
import com.welrora.vision.document.DocumentScannerResult

/**
 * The result is null when the MRZ is neither MRTD nor IDL, when the fields needed for the key
 * failed validation, or when the document has no type.
 */
val DocumentScannerResult.nfcConfig: NfcConfig?
    get() {
        // The local copy of mrzInfo lets the when smart-cast it; an MRTD MRZ with a null
        // documentType makes the getter return null before any key is built.
        return when (val mrzInfo = mrzInfo) {
            is MrtdMrzInfo -> createMrtdConfig(mrzInfo, documentType = documentType ?: return null)
            is IdlMrzInfo -> createIdlConfig(mrzInfo)
            else -> null
        }
    }

private fun createMrtdConfig(mrtdMrzInfo: MrtdMrzInfo, documentType: DocumentType): NfcConfig? {
    // Only errors in the three fields the key is built from block the config; any other validation
    // error still lets it through.
    val invalidErrors = setOf(
        MrtdMrzInfoValidationError.INVALID_DOCUMENT_NUMBER,
        MrtdMrzInfoValidationError.INVALID_BIRTH_DATE,
        MrtdMrzInfoValidationError.INVALID_EXPIRATION_DATE
    )

    for (error in mrtdMrzInfo.validationErrors) {
        if (invalidErrors.contains(error)) {
            return null
        }
    }

    return NfcConfig(
        NfcScannerSecurityKey.createWithMrtdData(
            mrtdMrzInfo.documentNumber,
            mrtdMrzInfo.birthDate,
            mrtdMrzInfo.expirationDate
        ),
        documentType = documentType
    )
}

private fun createIdlConfig(idlMrzInfo: IdlMrzInfo): NfcConfig? {
    // Stricter than the MRTD path: any validation error at all yields null.
    return if (idlMrzInfo.validationErrors.isEmpty()) {
        NfcConfig(IdlNfcUnlockKey(idlMrzInfo.rawMrz))
    } else {
        null
    }
}
