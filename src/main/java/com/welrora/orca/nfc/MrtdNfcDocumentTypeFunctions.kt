/*
 * Maps each MrtdNfcDocumentType to the core DocumentType of the same name, with no other cases;
 * Java callers reach the property through the class MrtdNfcDocumentTypeKt.
 */
@file:JvmName("MrtdNfcDocumentTypeKt")

package com.welrora.orca.nfc

import com.welrora.core.DocumentType

val MrtdNfcDocumentType.documentType: DocumentType
    get() = when (this) {
        MrtdNfcDocumentType.PASSPORT -> DocumentType.PASSPORT
        MrtdNfcDocumentType.ID_CARD -> DocumentType.ID_CARD
        MrtdNfcDocumentType.RESIDENCE_PERMIT -> DocumentType.RESIDENCE_PERMIT
    }
