/*
 * Runs the selfie product for a host activity. The config JSON is parsed into a SelfieConfig and
 * the launcher is started. The launcher's result is then converted to JSON and handed to the
 * success or failure callback.
 */
package com.welrora.adapters.selfie

import android.app.Activity

import com.welrora.adapters.common.Bridge
import com.welrora.orca.core.OnProductCompleted
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import com.welrora.scanners.config.orca.selfie.SelfieLauncherImpl
import com.welrora.vision.selfie.SelfieScannerResult

import kotlinx.coroutines.launch

class SelfieBridge : Bridge {
    override suspend fun launch(
        activity: Activity,
        configJson: String,
        onSuccess: (resultJson: String) -> Unit,
        onFailure: (errorJson: String) -> Unit
    ) {
        val inProcessor = SelfieInputProcessorImpl()
        // Parsing runs outside the try below, so a malformed config is thrown from launch and is
        // not reported through onFailure.
        val config = inProcessor.fromJson(configJson)
        val launcher = SelfieLauncherImpl()

        launcher.launch(
            activity = activity,
            config = config,
            onProductCompleted = object : OnProductCompleted<SelfieScannerResult> {
                override fun onResult(result: Result<SelfieScannerResult>) {
                    // Result conversion runs in a coroutine started on the scope obtained for the
                    // activity, not directly inside the launcher's callback.
                    getCoroutineScope(activity).launch {
                        try {
                            val outProcessor = SelfieOutputProcessorImpl(activity)
                            val resultJson = outProcessor.handle(result)
                            onSuccess(resultJson)
                        } catch (jsonError: JsonError) {
                            onFailure(jsonError.toFailJson().toString())
                        } catch (exception: Exception) {
                            onFailure(CommonJsonError.ResultSerializationError.toFailJson().toString())
                        }
                    }
                }
            }
        )
    }
}
