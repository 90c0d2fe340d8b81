/*
 * Converts a finished document scan into the JSON string handed to the success callback, or throws
 * a JSON error describing why the scan failed. On success, each captured step image is written to
 * a file. Its URI goes into the output together with that step's metadata, followed by the
 * document type, any video recording and any MRZ data. Failures are thrown rather than returned,
 * so callers must catch and serialize them.
 */
package com.welrora.adapters.document

import android.content.Context
import android.graphics.Bitmap
import com.welrora.adapters.common.DateFormat
import com.welrora.adapters.common.FourthlineOutputProcessor
import com.welrora.adapters.serialization.BitmapSerializer
import com.welrora.core.DocumentFileSide
import com.welrora.core.DocumentType
import com.welrora.core.mrz.IdlMrzInfo
import com.welrora.core.mrz.MrtdMrzInfo
import com.welrora.orca.document.Canceled
import com.welrora.orca.document.DocumentError
import com.welrora.orca.document.DocumentExpired
import com.welrora.orca.document.DocumentTypeInvalid
import com.welrora.orca.document.DocumentTypeNotSupported
import com.welrora.orca.document.IssuingCountryNotSupported
import com.welrora.orca.document.NationalityNotSupported
import com.welrora.orca.document.PersonNotAdult
import com.welrora.orca.document.Unexpected
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.document.DocumentJsonError
import com.welrora.vision.document.DocumentScannerResult
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

internal class DocumentOutputProcessorImpl(
    private val context: Context,
    private val bitmapSerializer: BitmapSerializer = BitmapSerializer(context),
    private val mrzJsonProducer: MrzJsonProducer = KycMrzJsonProducer()
) : DocumentOutputProcessor {
    override fun handle(documentResult: Result<DocumentScannerResult>): String {
        val exception = documentResult.exceptionOrNull()

        return if (exception == null) {
            // getOrThrow cannot throw here because exceptionOrNull was null.
            toSuccessJson(documentResult.getOrThrow()).toString()
        } else {
            // The inner when has no else branch, so the compiler requires it to cover every
            // DocumentError case. A new DocumentError subtype must be mapped here. Any throwable
            // outside DocumentError is wrapped with its text in Unexpected.
            throw when (exception) {
                is DocumentError -> when (exception) {
                    is DocumentExpired -> DocumentJsonError.DocumentExpired
                    is DocumentTypeNotSupported -> DocumentJsonError.DocumentTypeNotSupported
                    is DocumentTypeInvalid -> DocumentJsonError.DocumentTypeInvalid
                    is IssuingCountryNotSupported -> DocumentJsonError.IssuingCountryNotSupported
                    is NationalityNotSupported -> DocumentJsonError.NationalityNotSupported
                    is PersonNotAdult -> DocumentJsonError.PersonNotAdult
                    is Unexpected -> CommonJsonError.Unexpected(exception.reason)
                    // Canceled is matched by equality rather than by type, so it is a single
                    // object. It maps to UserCanceled.
                    Canceled -> CommonJsonError.UserCanceled
                }
                else -> CommonJsonError.Unexpected("Document finished with error which is not DocumentError: $exception")
            }
        }
    }

    private fun toSuccessJson(scannerResult: DocumentScannerResult): JSONObject {
        val scanner = JSONObject()

        val documentScans = JSONArray()
        // Steps are emitted in stepResults order, with one JSON object per step.
        scannerResult.stepResults.forEach {
            val result = JSONObject()

            // The full bitmap is written to disk while the JSON is being built. If serialization
            // fails, the whole result fails.
            result.put("image", storeAsFile(it.image.full))

            val metadata = JSONObject()

            val resultMetadata = it.metadata
            metadata.put("isAngled", resultMetadata.isAngled)

            val timestamp = resultMetadata.timestamp
            // The timestamp's epoch milliseconds are formatted as an ISO 8601 string in UTC.
            val isoTimestamp = DateFormat.ISO8601.toUtcDateFormat(timestamp.time)
            metadata.put("timestamp", isoTimestamp)

            // This is exhaustive over DocumentFileSide with no else, so adding a side requires a
            // new name here.
            val fileSide = when (resultMetadata.fileSide) {
                DocumentFileSide.FRONT -> "front"
                DocumentFileSide.BACK -> "back"
                DocumentFileSide.INSIDE_LEFT -> "insideLeft"
                DocumentFileSide.INSIDE_RIGHT -> "insideRight"
            }
            metadata.put("fileSide", fileSide)

            val coordinates = resultMetadata.location
            // When no location was captured, the key is omitted instead of being written as null.
            if (coordinates != null) {
                val location = FourthlineOutputProcessor.provideJsonLocation(
                    coordinates.latitude to coordinates.longitude
                )
                metadata.put("location", location)
            }

            result.put("metadata", metadata)

            documentScans.put(result)
        }

        scanner.put("documentScans", documentScans)

        // A null or unlisted type makes toName throw, which aborts the whole success JSON.
        scanner.put("documentType", toName(scannerResult.documentType))

        scannerResult.videoRecording?.let { recording ->
            val jsonVideoRecording = FourthlineOutputProcessor.provideJsonVideoRecording(recording)
            scanner.put("videoRecording", jsonVideoRecording)
        }

        // There is no else branch, so a null mrzInfo, or one of neither type, adds no MRZ key.
        when (val mrzInfo = scannerResult.mrzInfo) {
            is MrtdMrzInfo -> scanner.put(
                "mrtdMrzInfo",
                mrzJsonProducer.produceMrtdMrzInfoJsonObject(mrzInfo)
            )
            is IdlMrzInfo -> scanner.put(
                "idlMrzInfo",
                mrzJsonProducer.produceIdlMrzInfoJsonObject(mrzInfo)
            )
        }

        return scanner
    }
    
    /**
     * The names match the camel-case keys accepted by DocumentInputProcessorImpl, so an output
     * type can be fed back as configuration.
     */
    private fun toName(type: DocumentType?): String = when (type) {
        DocumentType.PASSPORT -> "passport"
        DocumentType.ID_CARD -> "idCard"
        DocumentType.DRIVERS_LICENSE -> "driversLicense"
        DocumentType.RESIDENCE_PERMIT -> "residencePermit"
        DocumentType.PAPER_ID -> "paperId"
        DocumentType.FRENCH_ID_CARD -> "frenchIdCard"
        DocumentType.DUTCH_DRIVERS_LICENSE -> "dutchDriversLicense"
        else -> error("Unsupported document type")
    }
    
    @Throws(IOException::class)
    private fun storeAsFile(bitmap: Bitmap): String {
        val imageFile = bitmapSerializer.serialize(bitmap)

        // File.toURI gives a file: URI string that points at the stored image.
        return imageFile.toURI().toString()
    }
}
