/*
 * Turns an IDL MRZ string into the NFC scanner security key built from it.
 */
package com.welrora.orca.nfc

import com.welrora.nfc.NfcScannerSecurityKey

class IdlNfcUnlockKey(mrz: String) {

    internal val key: NfcScannerSecurityKey = NfcScannerSecurityKey.createWithIdlMrz(mrz)

}
