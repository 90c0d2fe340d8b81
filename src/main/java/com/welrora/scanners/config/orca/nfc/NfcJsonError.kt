/*
 * NFC failures as JSON errors, with codes 300 and 301.
 */
package com.welrora.scanners.config.orca.nfc

import com.welrora.scanners.config.orca.common.JsonError

sealed class NfcJsonError(errorCode: Int, errorDescription: String) : JsonError(errorCode, errorDescription) {
    object NfcNotSupported : NfcJsonError(300, "NFC not supported")
    object WrongUnlockKey : NfcJsonError(301, "Wrong unlock key")
}
