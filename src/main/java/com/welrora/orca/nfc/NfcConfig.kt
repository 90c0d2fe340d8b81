/*
 * Holds the security key and document type an NFC scan needs. The primary constructor is internal,
 * so outside code builds it from an MRTD key plus its document type, or from an IDL key, which
 * always means a driver's license.
 */
package com.welrora.orca.nfc

import com.welrora.core.DocumentType
import com.welrora.nfc.NfcScannerSecurityKey
import com.welrora.orca.core.ProductConfig

class NfcConfig internal constructor(
    internal val key: NfcScannerSecurityKey,
    internal val documentType: DocumentType
) : ProductConfig {

    constructor(
        keyToUnlockChip: MrtdNfcUnlockKey,
        documentType: MrtdNfcDocumentType
    ) : this(
        key = keyToUnlockChip.key,
        documentType = documentType.documentType
    )

    constructor(
        keyToUnlockChip: IdlNfcUnlockKey
    ) : this(
        key = keyToUnlockChip.key,
        documentType = DocumentType.DRIVERS_LICENSE
    )

}
