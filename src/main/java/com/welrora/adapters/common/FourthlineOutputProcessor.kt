/*
 * Builds the small JSONObjects shared by results: a fail body from an error code and description,
 * a latitude and longitude pair, and a video's file URI with its size; each call returns a new
 * object.
 */
package com.welrora.adapters.common

import com.welrora.core.VideoRecording
import org.json.JSONObject

/**
 * JSON pieces that every output processor writes the same way.
 */
object FourthlineOutputProcessor {

    fun toFailJson(errorCode: Int, errorDescription: String): JSONObject =
        JSONObject()
            .put("errorCode", errorCode)
            .put("errorDescription", errorDescription)

    fun provideJsonLocation(location: Pair<Double, Double>): JSONObject =
        JSONObject()
            .put("latitude", location.first)
            .put("longitude", location.second)

    /**
     * The size is File.length() in bytes, which is 0 when the file does not exist.
     */
    fun provideJsonVideoRecording(videoRecording: VideoRecording): JSONObject =
        JSONObject()
            .put("url", videoRecording.file.toURI().toString())
            .put("size", videoRecording.file.length())
}
