package com.welrora.orca.internal

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.Modifier
import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentFileSide
import com.welrora.core.DocumentType
import com.welrora.core.VideoRecording
import com.welrora.core.mrz.MrzInfo
import com.welrora.core.mrz.MrzParser
import com.welrora.vision.document.DocumentScanner
import com.welrora.vision.document.DocumentScannerCallback
import com.welrora.vision.document.DocumentScannerDataSource
import com.welrora.vision.document.DocumentScannerImage
import com.welrora.vision.document.DocumentScannerResult
import com.welrora.vision.document.DocumentScannerStepMetadata
import com.welrora.vision.document.DocumentScannerStepResult
import com.welrora.vision.document.DocumentValidationError
import com.welrora.vision.internal.DocumentConfigInternal
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.emptyFlow
import java.util.Date

/**
 * One run of the document scanner: it tells the scanner which steps to capture, reads the MRZ from
 * the frames' recognized text and builds the result, checked by [DocumentValidator].
 *
 * The steps follow from the document type: a passport has its photo page ([DocumentFileSide.FRONT]);
 * a paper ID its front, back, inside left and inside right; any other type (ID card, residence
 * permit, driving licences, French ID card) its front and back. With
 * [DocumentConfigInternal.includeAngledSteps], each side of a passport or a card is captured again
 * angled, right after it (a paper ID has none).
 *
 * Where [DocumentConfigInternal.documentType] is null, the first MRZ read decides the type (see
 * `MrzInfo.documentType`): the front is captured, then the back while no MRZ is read, and the
 * steps of the type follow. No MRZ on either then fails with
 * [DocumentValidationError.MRZ_NOT_DETECTED]. Where the type is given, a document without MRZ is
 * accepted unchecked.
 *
 * With [singlePage] (a proof of address), one page is captured, its front, and it needs no MRZ:
 * an MRZ on it tells the type as above, else the result has no type.
 *
 * Failures are [DocumentProductError]s: [DocumentProductError.Cancellation] when the user closes
 * the camera, [DocumentProductError.Validation] when the document breaks a rule.
 */
internal class DocumentScanSession(
    private val context: Context,
    private val internalConfig: DocumentConfigInternal,
    private val supportedCountries: List<CountryNetworkModel>,
    private val singlePage: Boolean = false
) : DocumentScannerDataSource, DocumentScannerCallback {

    private data class Step(val side: DocumentFileSide, val isAngled: Boolean = false)

    private var documentType: DocumentType? = internalConfig.documentType

    private var steps: List<Step> = if (singlePage) listOf(Step(DocumentFileSide.FRONT))
        else documentType?.let { steps(it) } ?: listOf(Step(DocumentFileSide.FRONT), Step(DocumentFileSide.BACK))

    private val stepResults = mutableListOf<DocumentScannerStepResult>()

    private var mrzInfo: MrzInfo? = null

    private val outcome = CompletableDeferred<Result<DocumentScannerResult>>()

    override fun hasNextStep(): Boolean = !outcome.isCompleted && stepResults.size < steps.size

    override fun onStepCaptured(image: Bitmap, recognizedText: String?) {
        val step = steps[stepResults.size]
        val metadata = DocumentScannerStepMetadata(Date(), context.lastKnownCoordinate(), step.side, step.isAngled)
        stepResults.add(DocumentScannerStepResult(DocumentScannerImage(image), metadata))
        if (mrzInfo == null) {
            mrzInfo = recognizedText?.let { MrzParser.parse(it) }
        }
        if (documentType == null) {
            val type = mrzInfo?.documentType ?: return
            val captured = steps.take(stepResults.size)
            documentType = type
            if (!singlePage) steps = captured + steps(type).filterNot { it in captured }
        }
    }

    override fun onFinished(videoRecording: VideoRecording?) {
        val type = documentType
        if (type == null && !singlePage) return fail(DocumentProductError.Validation(DocumentValidationError.MRZ_NOT_DETECTED))
        val error = mrzInfo?.let { DocumentValidator.validate(it, internalConfig.documentType, supportedCountries) }
        if (error != null) return fail(DocumentProductError.Validation(error))
        outcome.complete(Result.success(DocumentScannerResult(type, stepResults.toList(), mrzInfo, videoRecording)))
    }

    override fun onCanceled() {
        fail(DocumentProductError.Cancellation)
    }

    suspend fun scan(): Result<DocumentScannerResult> {
        DocumentScanner(
            modifier = Modifier,
            internalConfig = internalConfig,
            dataSource = this,
            callback = this,
            events = emptyFlow(),
            content = {}
        )
        return outcome.await()
    }

    private fun fail(error: DocumentProductError) {
        outcome.complete(Result.failure(error))
    }

    private fun steps(type: DocumentType): List<Step> {
        val sides = when (type) {
            DocumentType.PASSPORT -> listOf(DocumentFileSide.FRONT)
            DocumentType.PAPER_ID -> return listOf(
                DocumentFileSide.FRONT, DocumentFileSide.BACK, DocumentFileSide.INSIDE_LEFT, DocumentFileSide.INSIDE_RIGHT
            ).map { Step(it) }
            else -> listOf(DocumentFileSide.FRONT, DocumentFileSide.BACK)
        }
        return sides.flatMap { side ->
            listOfNotNull(Step(side), Step(side, isAngled = true).takeIf { internalConfig.includeAngledSteps })
        }
    }
}
