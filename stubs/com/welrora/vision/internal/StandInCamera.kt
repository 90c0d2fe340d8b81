// Stand-in for the device camera with its text recognizer: no camera is reachable here.
// It holds what the camera sees: frames queued by the caller, each a Bitmap plus the text that a
// recognizer reads on it, and optionally a recorded video file. An empty queue means the user
// closed the camera.
package com.welrora.vision.internal

import android.graphics.Bitmap
import com.welrora.core.VideoRecording
import java.io.File

object StandInCamera {

    class Frame(val bitmap: Bitmap, val recognizedText: String? = null)

    private val frames = ArrayDeque<Frame>()

    /** The video the camera records while it runs, or null when it records none. */
    @Volatile
    var videoFile: File? = null

    @Synchronized
    fun queue(bitmap: Bitmap, recognizedText: String? = null) {
        frames.addLast(Frame(bitmap, recognizedText))
    }

    @Synchronized
    fun clear() {
        frames.clear()
        videoFile = null
    }

    @Synchronized
    internal fun nextFrame(): Frame? = frames.removeFirstOrNull()

    internal fun recording(): VideoRecording? = videoFile?.let { VideoRecording(it) }
}
