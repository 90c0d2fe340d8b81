/*
 * Declares how a scanner result and its config become a result JSON string, and how an NFC
 * availability flag becomes a JSON object.
 */
package com.welrora.adapters.nfc

import com.welrora.nfc.NfcScannerResult
import com.welrora.scanners.config.orca.nfc.NfcStandaloneConfig
import org.json.JSONException
import org.json.JSONObject

public interface NfcOutputProcessor {
  /**
   * The result JSON is returned as a string.
   */
  public fun handle(nfcResult: Result<NfcScannerResult>, nfcConfig: NfcStandaloneConfig): String

  @Throws(JSONException::class)
  public fun produceNfcAvailabilityCheckResultJson(isNfcAvailable: Boolean): JSONObject
}
