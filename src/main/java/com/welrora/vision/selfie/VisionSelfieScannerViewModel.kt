/*
 * Bundles callback, data source and effect contracts into the one view model the selfie scanner
 * composable receives.
 */
package com.welrora.vision.selfie

import com.welrora.vision.OnVisionScannerEffect
import com.welrora.vision.VisionScannerEvent
import com.welrora.vision.internal.SelfieConfigInternal
import kotlinx.coroutines.flow.Flow

interface VisionSelfieScannerViewModel :
    SelfieScannerCallback,
    SelfieScannerDataSource,
    OnVisionScannerEffect {

    /**
     * Its useCameraX flag drives the scanner choice in SelfieScanner.
     */
    val internalConfig: SelfieConfigInternal

    val sessionRandomnessLivenessSteps: List<Int>?
        get() = null

    val events: Flow<VisionScannerEvent>
}
