package com.welrora.vision.selfie

import android.graphics.Bitmap
import com.welrora.core.VideoRecording
import com.welrora.vision.RecordingType

/**
 * What the selfie scanner tells the product.
 */
interface SelfieScannerCallback {
    /** The camera took the selfie; [videoRecording] is the video it recorded, if any. */
    fun onSelfieCaptured(image: Bitmap, videoRecording: VideoRecording?)

    /** The user closed the camera. */
    fun onCanceled()
}

/**
 * What the selfie scanner asks of the product.
 */
interface SelfieScannerDataSource {
    val recordingType: RecordingType
}
