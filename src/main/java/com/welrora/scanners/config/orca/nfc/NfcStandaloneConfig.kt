/*
 * Describes how NfcLauncher opens the chip. Exactly one of three key sources applies, and the
 * launcher turns each into its unlock key.
 */
package com.welrora.scanners.config.orca.nfc

import com.welrora.orca.nfc.MrtdNfcDocumentType
import com.welrora.scanners.config.orca.flavor.OrcaFlavorConfig
import java.util.Date

/**
 * The NFC bridge's config: how the chip is opened, with its customization.
 */
data class NfcStandaloneConfig(
    val configuration: NfcOrcaStandaloneConfig,
    val customization: NfcOrcaCustomization?
)

sealed class NfcOrcaStandaloneConfig {

    /**
     * Used when the chip opens with the document number, birth date and expiry date.
     */
    data class NfcMrtdDefaultConfig(
        val documentType: MrtdNfcDocumentType,
        val documentNumber: String,
        val dateOfBirth: Date,
        val dateOfExpiry: Date
    ) : NfcOrcaStandaloneConfig()

    /**
     * Used when the chip opens with the CAN number alone.
     */
    data class NfcMrtdCanConfig(
        val documentType: MrtdNfcDocumentType,
        val canNumber: String
    ) : NfcOrcaStandaloneConfig()

    /**
     * Used for an IDL chip, which opens with the raw MRZ string.
     */
    data class NfcIdlMrzConfig(
        val mrz: String
    ) : NfcOrcaStandaloneConfig()
}

data class NfcOrcaCustomization(
    val flavorConfig: OrcaFlavorConfig?
)
