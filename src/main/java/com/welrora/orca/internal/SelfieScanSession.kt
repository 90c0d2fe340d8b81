/*
 * Adapts the selfie scanner's view model callbacks into one suspending call: scan starts the
 * scanner, and whichever of onSelfieCaptured or onCanceled comes first completes a deferred that
 * scan awaits. The result carries the captured frame, any video, the capture time and the last
 * known location.
 */
package com.welrora.orca.internal

import android.content.Context
import android.graphics.Bitmap
import com.welrora.core.VideoRecording
import com.welrora.orca.selfie.SelfieConfig
import com.welrora.vision.RecordingType
import com.welrora.vision.VisionScannerEvent
import com.welrora.vision.internal.SelfieConfigInternal
import com.welrora.vision.selfie.SelfieScanner
import com.welrora.vision.selfie.SelfieScannerImage
import com.welrora.vision.selfie.SelfieScannerMetadata
import com.welrora.vision.selfie.SelfieScannerResult
import com.welrora.vision.selfie.VisionSelfieScannerViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import java.util.Date

/**
 * One run of the selfie scanner: the view model that it reports to, and the result that it
 * builds from the captured frame, stamped with the time and the device location.
 */
internal class SelfieScanSession(
    private val context: Context,
    config: SelfieConfig
) : VisionSelfieScannerViewModel {

    override val internalConfig = SelfieConfigInternal(config.livenessCheckType, config.recordingType)

    /**
     * Read from internalConfig, so the scanner sees a single recording type, the one taken from
     * the config.
     */
    override val recordingType: RecordingType
        get() = internalConfig.recordingType

    override val events: Flow<VisionScannerEvent> = emptyFlow()

    /**
     * Completes only once, since a later complete returns false, so the first callback to arrive
     * decides the result.
     */
    private val outcome = CompletableDeferred<Result<SelfieScannerResult>>()

    override fun onSelfieCaptured(image: Bitmap, videoRecording: VideoRecording?) {
        // The location is null when no location is known or the app may not read it.
        val metadata = SelfieScannerMetadata(Date(), context.lastKnownCoordinate())
        outcome.complete(Result.success(SelfieScannerResult(SelfieScannerImage(image), metadata, videoRecording)))
    }

    override fun onCanceled() {
        outcome.complete(Result.failure(InternalSelfieError.Canceled))
    }

    suspend fun scan(): Result<SelfieScannerResult> {
        SelfieScanner(this) { }
        return outcome.await()
    }
}
