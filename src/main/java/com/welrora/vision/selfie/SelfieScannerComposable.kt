/*
 * Chooses between two selfie scanner implementations, passing both the same view model and
 * content.
 */
package com.welrora.vision.selfie

import android.os.Build
import androidx.compose.runtime.Composable
import com.welrora.vision.internal.CameraXSelfieScanner
import com.welrora.vision.internal.LegacySelfieScanner

/**
 * Internal selfie scanner composable. You should not use it directly.
 */
@Composable
internal fun SelfieScanner(
    viewModel: VisionSelfieScannerViewModel,
    content: @Composable () -> Unit
) {
    // CameraX is used only when the config flag is set and the device runs Android P or newer.
    if (viewModel.internalConfig.useCameraX && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        CameraXSelfieScanner(viewModel, content)
    } else {
        LegacySelfieScanner(viewModel, content)
    }
}
