/*
 * Lists the three document kinds an MRTD NFC configuration can name.
 */
package com.welrora.orca.nfc

enum class MrtdNfcDocumentType {

    PASSPORT,

    ID_CARD,

    RESIDENCE_PERMIT

}
