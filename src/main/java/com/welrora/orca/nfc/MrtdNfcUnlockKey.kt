/*
 * Builds the NFC scanner security key for an MRTD chip, either from the document number, birth
 * date and expiry date or from a CAN number; each constructor assigns key once.
 */
package com.welrora.orca.nfc

import com.welrora.nfc.NfcScannerSecurityKey
import java.util.Date

class MrtdNfcUnlockKey {


    internal val key: NfcScannerSecurityKey

    constructor(documentNumber: String, birthDate: Date, expiryDate: Date) {
        key = NfcScannerSecurityKey.createWithMrtdData(
            documentNumber,
            birthDate,
            expiryDate
        )
    }

    constructor(canNumber: String) {
        key = NfcScannerSecurityKey.createWithMrtdCanNumber(canNumber)
    }

}
