/*
 * Declares how an NFC config JSON string becomes an NfcStandaloneConfig, with decoding,
 * configuration and JSON errors thrown on bad input.
 */
package com.welrora.adapters.nfc

import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.nfc.NfcStandaloneConfig
import org.json.JSONException

public interface NfcInputProcessor {
  @Throws(
    CommonJsonError.DecodingError::class,
    CommonJsonError.IncorrectConfiguration::class,
    JSONException::class
  )
  public fun fromJson(config: String): NfcStandaloneConfig
}
