package com.welrora.orca.nfc

/**
 * The given unlock key is wrong.
 */
internal object WrongUnlockKey : NfcError()
