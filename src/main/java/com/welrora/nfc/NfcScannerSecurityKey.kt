package com.welrora.nfc

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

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

    /**
     * Whether this key opens a chip that [chipKey] locks: a key of the same kind with the same
     * access data. As in a chip's access key, a document number is compared without its `<`
     * fillers and dates are compared as days (YYMMDD, UTC); an MRZ is compared line by line,
     * without surrounding blanks.
     */
    internal fun opens(chipKey: NfcScannerSecurityKey): Boolean = when (this) {
        is MrtdData -> chipKey is MrtdData &&
            documentNumber.trimEnd('<').uppercase() == chipKey.documentNumber.trimEnd('<').uppercase() &&
            birthDate.mrzDay() == chipKey.birthDate.mrzDay() &&
            expiryDate.mrzDay() == chipKey.expiryDate.mrzDay()
        is MrtdCanNumber -> chipKey is MrtdCanNumber && canNumber.trim() == chipKey.canNumber.trim()
        is IdlMrz -> chipKey is IdlMrz && mrz.mrzLines() == chipKey.mrz.mrzLines()
    }
}

private fun Date.mrzDay(): String =
    SimpleDateFormat("yyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(this)

private fun String.mrzLines(): List<String> = lines().map { it.trim() }.filter { it.isNotEmpty() }
