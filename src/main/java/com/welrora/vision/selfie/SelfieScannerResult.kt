/*
 * The selfie scanner's output: the captured image, when and where it was taken, and any video it
 * recorded.
 */
package com.welrora.vision.selfie

import android.graphics.Bitmap
import com.welrora.core.Coordinate
import com.welrora.core.VideoRecording
import java.util.Date

/**
 * HEAD_TURN is the only liveness check.
 */
enum class LivenessCheckType {
    HEAD_TURN
}

data class SelfieScannerImage(
    val full: Bitmap
)

data class SelfieScannerMetadata(
    val timestamp: Date,
    val location: Coordinate?
)

data class SelfieScannerResult(
    val image: SelfieScannerImage,
    val metadata: SelfieScannerMetadata,
    val videoRecording: VideoRecording?
)
