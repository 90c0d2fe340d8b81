/*
 * The NfcError case whose reason string also becomes the Throwable message.
 */
package com.welrora.orca.nfc

data class Unexpected(val reason: String) : NfcError(reason)
