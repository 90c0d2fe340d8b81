/*
 * Adapts the CCR product to the Bridge contract. The config JSON is parsed into a CcrConfig, and
 * the launcher is started with it. When the product finishes, its Result is turned into a JSON
 * string and handed to onSuccess, or its error is handed to onFailure.
 */
package com.welrora.adapters.ccr

import android.app.Activity
import com.welrora.adapters.common.Bridge
import com.welrora.orca.ccr.CcrResult
import com.welrora.orca.core.OnProductCompleted
import com.welrora.scanners.config.orca.ccr.CcrLauncherImpl
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import kotlinx.coroutines.launch
import org.json.JSONException

class CcrBridge: Bridge {

    @Throws(CommonJsonError.DecodingError::class, JSONException::class)
    override suspend fun launch(
        activity: Activity,
        configJson: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Parsing happens before launching. Malformed config therefore throws DecodingError or
        // JSONException out of launch itself, no product starts, and onFailure is never called.
        val config = CcrInputProcessorImpl().fromJson(configJson)
        CcrLauncherImpl().launch(activity, config, object : OnProductCompleted<CcrResult> {
            override fun onResult(result: Result<CcrResult>) {
                // Result handling runs in a coroutine launched on the scope obtained for the
                // activity, so onResult returns at once and the output processing, including
                // writing the image file, runs there.
                getCoroutineScope(activity).launch {
                    // A JsonError raised while handling the result reaches onFailure as its fail
                    // JSON; any other failure, such as an image that can't be written, as
                    // ResultSerializationError.
                    try {
                        onSuccess(CcrOutputProcessorImpl(activity).handle(result))
                    } catch (error: JsonError) {
                        onFailure(error.toFailJson().toString())
                    } catch (error: Exception) {
                        onFailure(CommonJsonError.ResultSerializationError.toFailJson().toString())
                    }
                }
            }
        })
    }
}
