// Stand-in for the camera-based document scanners (CameraX and legacy camera): for each step that
// the product asks for, they hand it the next frame that the stand-in camera holds with the text
// its recognizer reads, or cancel when the camera holds no more frames.
package com.welrora.vision.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welrora.vision.VisionScannerEvent
import com.welrora.vision.document.DocumentScannerCallback
import com.welrora.vision.document.DocumentScannerDataSource
import kotlinx.coroutines.flow.Flow

@Composable
internal fun CameraXDocumentScanner(
    modifier: Modifier,
    internalConfig: DocumentConfigInternal,
    dataSource: DocumentScannerDataSource,
    callback: DocumentScannerCallback,
    events: Flow<VisionScannerEvent>,
    content: @Composable () -> Unit,
) = runDocumentCamera(dataSource, callback, content)

@Composable
internal fun LegacyDocumentScanner(
    modifier: Modifier,
    internalConfig: DocumentConfigInternal,
    dataSource: DocumentScannerDataSource,
    callback: DocumentScannerCallback,
    events: Flow<VisionScannerEvent>,
    content: @Composable () -> Unit,
) = runDocumentCamera(dataSource, callback, content)

private fun runDocumentCamera(
    dataSource: DocumentScannerDataSource,
    callback: DocumentScannerCallback,
    content: @Composable () -> Unit
) {
    content()
    while (dataSource.hasNextStep()) {
        val frame = StandInCamera.nextFrame() ?: return callback.onCanceled()
        callback.onStepCaptured(frame.bitmap, frame.recognizedText)
    }
    callback.onFinished(StandInCamera.recording())
}
