package com.welrora.nfc

import java.util.Date

/**
 * The key that opens a document's chip.
 */
sealed class NfcScannerSecurityKey {

    data class MrtdData(val documentNumber: String, val birthDate: Date, val expiryDate: Date) : NfcScannerSecurityKey()

    data class MrtdCanNumber(val canNumber: String) : NfcScannerSecurityKey()

    data class IdlMrz(val mrz: String) : NfcScannerSecurityKey()

    companion object {
        fun createWithMrtdData(documentNumber: String, birthDate: Date, expiryDate: Date): NfcScannerSecurityKey =
            MrtdData(documentNumber, birthDate, expiryDate)

        fun createWithMrtdCanNumber(canNumber: String): NfcScannerSecurityKey = MrtdCanNumber(canNumber)

        fun createWithIdlMrz(mrz: String): NfcScannerSecurityKey = IdlMrz(mrz)
    }
}
