/*
 * Starts an NFC scan from a JSON config and reports the outcome as JSON through one of two
 * callbacks. launch parses the config before the scan starts, so a bad config is thrown to the
 * caller and neither callback runs. The scan result is handled in a coroutine from
 * getCoroutineScope(activity), where NfcOutputProcessorImpl builds the success JSON.
 */
package com.welrora.adapters.nfc

import android.app.Activity
import android.content.Context
import android.nfc.NfcManager
import com.welrora.adapters.common.Bridge
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import com.welrora.scanners.config.orca.nfc.NfcLauncher
import kotlinx.coroutines.launch
import org.json.JSONException

public class NfcBridge : Bridge {

  @Throws(
    CommonJsonError.DecodingError::class,
    CommonJsonError.IncorrectConfiguration::class,
    JSONException::class
  )
  public override suspend fun launch(
    activity: Activity,
    configJson: String,
    onSuccess: (json: String) -> Unit,
    onFailure: (json: String) -> Unit
  ) {
    val config = NfcInputProcessorImpl().fromJson(configJson)
    NfcLauncher.launch(
      activity = activity,
      configuration = config
    ) { result ->
      getCoroutineScope(activity).launch {
        try {
          val json = NfcOutputProcessorImpl(activity)
            .handle(nfcResult = result, nfcConfig = config)
          onSuccess(json)
        } catch (error: JsonError) {
          val json = error.toFailJson().toString()
          onFailure(json)
        } catch (error: Exception) {
          onFailure(CommonJsonError.ResultSerializationError.toFailJson().toString())
        }
      }
    }
  }

  public fun isNfcAvailable(context: Context): Boolean {
    // A missing NFC service and a device with no default adapter both give false.
    val nfcManager = context.getSystemService(Context.NFC_SERVICE) as NfcManager?
    return nfcManager?.defaultAdapter != null
  }
}
