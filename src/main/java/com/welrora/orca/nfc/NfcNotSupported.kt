/*
 * The NfcError case with no message, kept as one shared instance.
 */
package com.welrora.orca.nfc

object NfcNotSupported : NfcError()
