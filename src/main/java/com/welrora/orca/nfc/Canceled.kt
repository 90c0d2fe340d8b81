package com.welrora.orca.nfc

/**
 * The user canceled the flow.
 */
object Canceled : NfcError()
