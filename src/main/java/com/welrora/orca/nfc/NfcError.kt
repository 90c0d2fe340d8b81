package com.welrora.orca.nfc

/**
 * Because the class is sealed, callers can match exhaustively on its cases: Canceled,
 * NfcNotSupported, WrongUnlockKey and Unexpected.
 */
sealed class NfcError(override val message: String? = null) : Throwable(message)
