/*
 * Adapts the KYC product to Bridge by parsing the config JSON and then starting the Orca flow with
 * it. The result returns through onResult and is handled in a coroutine from
 * getCoroutineScope(activity). There, KycOutputProcessor turns it into success JSON, and any
 * JsonError is reported as fail JSON through onFailure.
 */
package com.welrora.adapters.kyc

import android.app.Activity
import com.welrora.adapters.common.Bridge
import com.welrora.kyc.KycInfo
import com.welrora.orca.core.OnProductCompleted
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import com.welrora.scanners.config.orca.kyc.KycJsonError
import com.welrora.scanners.config.orca.kyc.OrcaLauncher
import kotlinx.coroutines.launch
import org.json.JSONException

class KycBridge: Bridge {

    @Throws(CommonJsonError.DecodingError::class, KycJsonError.MissingOrcaTinConfig::class, JSONException::class)
    override suspend fun launch(
        activity: Activity,
        configJson: String,
        onSuccess: (successJson: String) -> Unit,
        onFailure: (failedJson: String) -> Unit
    ) {
        // Parsing happens before the flow starts, so an invalid config throws out of launch and
        // neither callback runs.
        val config = KycInputProcessor.fromJson(configJson)
        OrcaLauncher.launch(activity, config, object : OnProductCompleted<KycInfo> {
            override fun onResult(result: Result<KycInfo>) {
                getCoroutineScope(activity).launch {
                    // onSuccess sits inside the try, so a JsonError thrown from it also ends in
                    // onFailure; other exception types are not caught here.
                    try {
                        val handler = KycOutputProcessor(activity)
                        val successJson = handler.handle(result)
                        onSuccess(successJson)
                    } catch (error: JsonError) {
                        onFailure(error.toFailJson().toString())
                    }
                }
            }
        })
    }

  }
