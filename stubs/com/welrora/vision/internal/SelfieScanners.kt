// Stand-in for the camera-based selfie scanners (CameraX and legacy camera): each hands the next
// frame that the stand-in camera holds to the product's view model, or cancels when it holds none.
package com.welrora.vision.internal

import androidx.compose.runtime.Composable
import com.welrora.vision.RecordingType
import com.welrora.vision.selfie.VisionSelfieScannerViewModel

@Composable
internal fun CameraXSelfieScanner(viewModel: VisionSelfieScannerViewModel, content: @Composable () -> Unit) =
    runSelfieCamera(viewModel, content)

@Composable
internal fun LegacySelfieScanner(viewModel: VisionSelfieScannerViewModel, content: @Composable () -> Unit) =
    runSelfieCamera(viewModel, content)

private fun runSelfieCamera(viewModel: VisionSelfieScannerViewModel, content: @Composable () -> Unit) {
    content()
    val frame = StandInCamera.nextFrame() ?: return viewModel.onCanceled()
    val video = if (viewModel.recordingType == RecordingType.VIDEO_ONLY) StandInCamera.recording() else null
    viewModel.onSelfieCaptured(frame.bitmap, video)
}
