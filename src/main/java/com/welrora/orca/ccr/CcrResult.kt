package com.welrora.orca.ccr

import android.graphics.Bitmap
import com.welrora.core.DeviceMetadata
import com.welrora.core.VideoRecording

/**
 * CCR result.
 */
data class CcrResult(
    val image: Bitmap,
    val video: VideoRecording,
    val metadata: DeviceMetadata
)
