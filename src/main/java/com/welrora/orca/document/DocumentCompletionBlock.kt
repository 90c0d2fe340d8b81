/*
 * Copies a document scan result into KYC model objects. Document.fill and Person.fill read the MRZ
 * data and leave a field null when the MRZ reports a validation error for it. fillPrimaryDocument
 * replaces the document with a new one and fills the existing person. fillSecondaryDocument
 * appends a new SecondaryDocument instead. Each scan step becomes one image attachment.
 */
package com.welrora.orca.document

import com.welrora.core.mrz.IdlMrzInfo
import com.welrora.core.mrz.IdlMrzInfoValidationError
import com.welrora.core.mrz.MrtdMrzInfo
import com.welrora.core.mrz.MrtdMrzInfoValidationError
import com.welrora.kyc.Attachment
import com.welrora.kyc.Document
import com.welrora.kyc.KycInfo
import com.welrora.kyc.Person
import com.welrora.kyc.SecondaryDocument
import com.welrora.vision.document.DocumentScannerResult
import com.welrora.vision.document.DocumentScannerStepResult

fun Document.fill(result: DocumentScannerResult) {
    val mrzInfo = result.mrzInfo
    // With any other MRZ type, or with none, number and expirationDate keep their earlier values;
    // IDL data sets only number.
    if (mrzInfo is MrtdMrzInfo) {
        this.number = if (mrzInfo.validationErrors.contains(MrtdMrzInfoValidationError.INVALID_DOCUMENT_NUMBER))
            null
        else
            mrzInfo.documentNumber
        this.expirationDate = if (mrzInfo.validationErrors.contains(MrtdMrzInfoValidationError.INVALID_EXPIRATION_DATE))
            null
        else
            mrzInfo.expirationDate
    } else if (mrzInfo is IdlMrzInfo) {
        this.number = if (mrzInfo.validationErrors.contains(IdlMrzInfoValidationError.INVALID_DOCUMENT_NUMBER))
            null
        else
            mrzInfo.documentNumber
    }

    // These three fields are overwritten on every call, whatever the MRZ type.
    this.type = result.documentType
    this.videoRecording = result.videoRecording
    this.images = result.stepResults.toAttachments()
}

fun KycInfo.fillPrimaryDocument(result: DocumentScannerResult) {
    this.document = Document().apply { fill(result) }
    this.person.fill(result)
}

fun KycInfo.fillSecondaryDocument(result: DocumentScannerResult) {
    // buildList creates a new list, so earlier secondary documents keep their order and the new
    // one goes last.
    this.secondaryDocuments = buildList {
        addAll(this@fillSecondaryDocument.secondaryDocuments)
        add(SecondaryDocument().apply { fill(result) })
    }
}

fun SecondaryDocument.fill(result: DocumentScannerResult) {
    this.type = result.documentType
    val mrzInfo = result.mrzInfo
    this.expirationDate = when (mrzInfo) {
        is MrtdMrzInfo -> mrzInfo.expirationDate
        else -> null
    }
    this.images = result.stepResults.toAttachments()
}

fun Person.fill(result: DocumentScannerResult) {
    val mrzInfo = result.mrzInfo
    // Person fields change only for MRTD data; names are joined even when validation errors exist,
    // and only birthDate is nulled, on INVALID_BIRTH_DATE.
    if (mrzInfo is MrtdMrzInfo) {
        this.firstName = mrzInfo.firstNames.joinNames()
        this.lastName = mrzInfo.lastNames.joinNames()
        this.birthDate = if (mrzInfo.validationErrors.contains(MrtdMrzInfoValidationError.INVALID_BIRTH_DATE))
            null
        else
            mrzInfo.birthDate
        this.nationalityCode = mrzInfo.nationality
        this.gender = mrzInfo.gender
    }
}

private fun List<DocumentScannerStepResult>.toAttachments(): List<Attachment> =
    map {
        // Makes one attachment for each step result, in the same order.
        Attachment.Document(
            image = it.image.full,
            location = it.metadata.location,
            timestamp = it.metadata.timestamp.time,
            fileSide = it.metadata.fileSide,
            isAngled = it.metadata.isAngled
        )
    }

/**
 * Joins with single spaces, for example ["Anna", "Maria"] becomes "Anna Maria"; a holder with no
 * first names gets an empty string.
 */
private fun List<String>.joinNames(): String {
    return this.joinToString(" ")
}
