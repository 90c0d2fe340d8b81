package com.welrora.vision.document

import android.graphics.Bitmap
import com.welrora.core.VideoRecording

/**
 * What the document scanner asks of the product: whether another side is to be captured.
 */
interface DocumentScannerDataSource {
    fun hasNextStep(): Boolean
}

/**
 * What the document scanner tells the product.
 */
interface DocumentScannerCallback {
    /** The camera captured the current step; [recognizedText] is what the recognizer read on it. */
    fun onStepCaptured(image: Bitmap, recognizedText: String?)

    /** Every step is captured; [videoRecording] is the video the camera recorded, if any. */
    fun onFinished(videoRecording: VideoRecording?)

    /** The user closed the camera. */
    fun onCanceled()
}
