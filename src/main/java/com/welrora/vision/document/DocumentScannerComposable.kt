/*
 * Chooses which document scanner to run and passes every argument on to it unchanged, in the same
 * order.
 */
package com.welrora.vision.document

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welrora.vision.VisionScannerEvent
import com.welrora.vision.internal.CameraXDocumentScanner
import com.welrora.vision.internal.DocumentConfigInternal
import com.welrora.vision.internal.LegacyDocumentScanner
import kotlinx.coroutines.flow.Flow

@Composable
internal fun DocumentScanner(
    modifier: Modifier,
    internalConfig: DocumentConfigInternal,
    dataSource: DocumentScannerDataSource,
    callback: DocumentScannerCallback,
    events: Flow<VisionScannerEvent>,
    content: @Composable () -> Unit,
) {
    // The CameraX path needs both the config flag and API level 28 (P) or higher; for example,
    // useCameraX set to true on API 27 still uses the legacy scanner.
    if (internalConfig.useCameraX && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        CameraXDocumentScanner(
            modifier,
            internalConfig,
            dataSource,
            callback,
            events,
            content
        )
    } else {
        // Also runs whenever useCameraX is false, whatever the API level.
        LegacyDocumentScanner(
            modifier,
            internalConfig,
            dataSource,
            callback,
            events,
            content
        )
    }
}
