package com.welrora.kyc

import android.graphics.Bitmap
import com.welrora.core.Coordinate
import com.welrora.core.DocumentFileSide
import com.welrora.core.VideoRecording

/**
 * An image, or chip content, that a KYC info carries, with where and when it was taken.
 */
sealed class Attachment {

    data class Selfie(
        var image: Bitmap? = null,
        var timestamp: Long? = null,
        var location: Coordinate? = null,
        var videoRecording: VideoRecording? = null
    ) : Attachment()

    data class Document(
        val image: Bitmap,
        val location: Coordinate?,
        val timestamp: Long,
        val fileSide: DocumentFileSide,
        val isAngled: Boolean
    ) : Attachment()

    data class Nfc(
        val photo: Bitmap?,
        val rawMrz: String?,
        val timestamp: Long,
        val location: Coordinate?,
        val dataGroups: Map<Int, ByteArray>
    ) : Attachment()
}
