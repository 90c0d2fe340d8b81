/*
 * Converts a selfie scan result into the JSON string returned to the bridge, or throws a JSON
 * error mapped from the failure. A success object always has an image URI string and metadata with
 * a formatted timestamp. It adds a video recording and a location only when the result carries
 * them, and the shared output processor formats both.
 */
package com.welrora.adapters.selfie

import android.content.Context
import android.graphics.Bitmap

import com.welrora.adapters.common.FourthlineOutputProcessor
import com.welrora.adapters.extensions.toISO8601String
import com.welrora.adapters.serialization.BitmapSerializer
import com.welrora.orca.selfie.Canceled
import com.welrora.orca.selfie.SelfieError
import com.welrora.orca.selfie.Unexpected
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.vision.selfie.SelfieScannerResult

import org.json.JSONObject

internal class SelfieOutputProcessorImpl(
    private val context: Context,
    private val bitmapSerializer: BitmapSerializer = BitmapSerializer(context),
    private val commonOutputProcessor: FourthlineOutputProcessor = FourthlineOutputProcessor
) : SelfieOutputProcessor {

    override fun handle(result: Result<SelfieScannerResult>): String {
        // Every branch of the run block throws, so the elvis side runs only for a successful
        // result.
        return result.exceptionOrNull()?.run {
            if (this is SelfieError) {
                throw when (this) {
                    is Canceled -> CommonJsonError.UserCanceled
                    is Unexpected -> CommonJsonError.Unexpected(reason)
                }
            } else {
                throw CommonJsonError.Unexpected("Selfie product finished with error which is not SelfieError: $this")
            }
        } ?: result.getOrThrow().toSuccessSelfieJson().toString()
    }

    private fun SelfieScannerResult.toSuccessSelfieJson(): JSONObject {
        val result = JSONObject()

        // Only the full image is serialized, and the serializer's result is stored as a URI
        // string.
        result.put("image", storeAsFile(image.full))

        videoRecording?.also {
            result.put("videoRecording", commonOutputProcessor.provideJsonVideoRecording(it))
        }

        result.put("metadata", JSONObject().apply {
            put("timestamp", metadata.timestamp.toISO8601String())
            metadata.location?.also {
                put("location", commonOutputProcessor.provideJsonLocation(it.latitude to it.longitude))
            }
        })

        return result
    }

    private fun storeAsFile(bitmap: Bitmap): String {
        return bitmapSerializer.serialize(bitmap).toURI().toString()
    }
}
