/*
 * The document scanner's output: the detected type, one step result per captured side with its
 * image and capture metadata, the MRZ it read and any video.
 */
package com.welrora.vision.document

import android.graphics.Bitmap
import com.welrora.core.Coordinate
import com.welrora.core.DocumentFileSide
import com.welrora.core.DocumentType
import com.welrora.core.VideoRecording
import com.welrora.core.mrz.MrzInfo
import java.util.Date

/**
 * The first six cases have DocumentJsonError counterparts of the same name.
 */
enum class DocumentValidationError {
    DOCUMENT_EXPIRED,
    DOCUMENT_TYPE_NOT_SUPPORTED,
    DOCUMENT_TYPE_INVALID,
    ISSUING_COUNTRY_NOT_SUPPORTED,
    NATIONALITY_NOT_SUPPORTED,
    PERSON_NOT_ADULT,
    MRZ_NOT_VALID,
    MRZ_NOT_DETECTED,
    PHOTO_DETECTED,
    PHOTO_NOT_DETECTED
}

data class DocumentScannerImage(
    val full: Bitmap
)

data class DocumentScannerStepMetadata(
    val timestamp: Date,
    val location: Coordinate?,
    val fileSide: DocumentFileSide,
    val isAngled: Boolean
)

data class DocumentScannerStepResult(
    val image: DocumentScannerImage,
    val metadata: DocumentScannerStepMetadata
)

/**
 * documentType may be null. nfcConfig then gives no config for an MRTD MRZ.
 */
data class DocumentScannerResult(
    val documentType: DocumentType?,
    val stepResults: List<DocumentScannerStepResult>,
    val mrzInfo: MrzInfo?,
    val videoRecording: VideoRecording?
)
