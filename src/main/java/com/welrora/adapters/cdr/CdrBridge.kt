/*
 * Connects a JSON configuration string to the CDR launcher and reports the outcome as JSON
 * strings. Parsing happens first, so a bad configuration throws to the caller before anything is
 * launched. When the product completes, its result is handled in a coroutine on the activity's
 * scope, and CdrOutputProcessorImpl turns it into either success or failure output.
 */
package com.welrora.adapters.cdr

import android.app.Activity
import com.welrora.adapters.common.Bridge
import com.welrora.orca.core.OnProductCompleted
import com.welrora.scanners.config.orca.cdr.CdrLauncherImpl
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import kotlinx.coroutines.launch
import org.json.JSONException

class CdrBridge: Bridge  {

    @Throws(CommonJsonError.DecodingError::class, CommonJsonError.IncorrectConfiguration::class, JSONException::class)
    override suspend fun launch(activity: Activity, configJson: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        val cdrInputProcessor = CdrInputProcessorImpl()
        val config = cdrInputProcessor.fromJson(configJson)
        val launcher = CdrLauncherImpl()
        launcher.launch(activity, config, OnProductCompleted { result ->
            getCoroutineScope(activity).launch {
                val cdrOutputProcessor = CdrOutputProcessorImpl(context = activity)
                try {
                    onSuccess(cdrOutputProcessor.handle(result))
                } catch (error: JsonError) {
                    onFailure(error.toFailJson().toString())
                } catch (error: Exception) {
                    onFailure(CommonJsonError.ResultSerializationError.toFailJson().toString())
                }
            }
        })
    }
}
