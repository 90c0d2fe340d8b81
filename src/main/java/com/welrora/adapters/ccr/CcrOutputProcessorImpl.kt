/*
 * Turns the CCR product's Result into the success JSON string, or throws a CommonJsonError
 * describing the failure. On success, the image bitmap is written to a file through
 * BitmapSerializer and referenced by its URI. Video and location formatting is delegated to the
 * shared FourthlineOutputProcessor.
 */
package com.welrora.adapters.ccr

import android.content.Context
import android.graphics.Bitmap
import com.welrora.adapters.common.FourthlineOutputProcessor
import com.welrora.adapters.serialization.BitmapSerializer
import com.welrora.orca.ccr.Canceled
import com.welrora.orca.ccr.CcrError
import com.welrora.orca.ccr.CcrResult
import com.welrora.orca.ccr.Unexpected
import com.welrora.scanners.config.orca.common.CommonJsonError
import java.io.IOException
import org.json.JSONObject

class CcrOutputProcessorImpl(
    private val context: Context,
    private val bitmapSerializer: BitmapSerializer = BitmapSerializer(context),
    private val commonOutputProcessor: FourthlineOutputProcessor = FourthlineOutputProcessor
) : CcrOutputProcessor {

    override fun handle(result: Any): String {
        // Unchecked cast: any argument that isn't a Result throws ClassCastException here, before
        // any JSON is built.
        result as Result<*>
        result.exceptionOrNull()?.let {
            // Failures are thrown, never returned. Canceled maps to UserCanceled, Unexpected keeps
            // its reason, and any throwable that isn't a CcrError becomes Unexpected carrying its
            // text.
            throw when(it) {
                is CcrError -> when (it) {
                    is Canceled -> CommonJsonError.UserCanceled
                    is Unexpected -> CommonJsonError.Unexpected(it.reason)
                }
                else -> CommonJsonError.Unexpected("Ccr product finished with error which is not CcrError: $it")
            }
        } ?: run {
           // getOrThrow cannot throw here because the failure branch already threw; the cast
           // assumes the success value is a CcrResult.
           return toSuccessCcrJson(result.getOrThrow() as CcrResult).toString()
        }
    }

    private fun toSuccessCcrJson(result: CcrResult): JSONObject =
        JSONObject().apply {
            put("image", storeAsFile(result.image))
            put("video", commonOutputProcessor.provideJsonVideoRecording(result.video))
            put("metadata", JSONObject().apply {
                // ipAddress and location are put only when non-null; the remaining metadata keys
                // are always put.
                result.metadata.ipAddress?.let { put("ipAddress", it) }
                result.metadata.location?.let {
                    put("location", commonOutputProcessor.provideJsonLocation(
                        it.latitude to it.longitude
                    ))
                }
                put("language", result.metadata.language)
                put("region", result.metadata.region)
                put("model", result.metadata.model)
                put("osVersion", result.metadata.osVersion)
                put("sdkVersion", result.metadata.sdkVersion)
                put("osCompromised", result.metadata.osCompromised)
            })
        }

    /**
     * An IOException from writing the bitmap is not caught here and propagates out of handle.
     */
    @Throws(IOException::class)
    private fun storeAsFile(bitmap: Bitmap): String =
        bitmapSerializer.serialize(bitmap).toURI().toString()
}
