/*
 * Starts the NFC product from the bridge's config. Each way of opening the chip becomes an
 * NfcConfig with its unlock key, a flavor is added and the product is presented so that the
 * callback gets the NfcScannerResult.
 */
package com.welrora.scanners.config.orca.nfc

import android.content.Context
import com.welrora.nfc.NfcScannerResult
import com.welrora.orca.Orca
import com.welrora.orca.core.OnProductCompleted
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.orca.nfc.IdlNfcUnlockKey
import com.welrora.orca.nfc.MrtdNfcUnlockKey
import com.welrora.orca.nfc.NfcConfig
import com.welrora.orca.nfc.NfcCustomizationConfig
import com.welrora.orca.nfc.nfc
import com.welrora.scanners.config.orca.flavor.extensions.toOrcaFlavor

object NfcLauncher {

    fun launch(activity: Context, configuration: NfcStandaloneConfig, callback: OnProductCompleted<NfcScannerResult>) {
        // The when covers every subclass of the sealed config, so it needs no else branch.
        val nfcConfig = when (val config = configuration.configuration) {
            is NfcOrcaStandaloneConfig.NfcMrtdDefaultConfig -> NfcConfig(
                MrtdNfcUnlockKey(config.documentNumber, config.dateOfBirth, config.dateOfExpiry),
                config.documentType
            )
            is NfcOrcaStandaloneConfig.NfcMrtdCanConfig -> NfcConfig(MrtdNfcUnlockKey(config.canNumber), config.documentType)
            is NfcOrcaStandaloneConfig.NfcIdlMrzConfig -> NfcConfig(IdlNfcUnlockKey(config.mrz))
        }
        // Falls back to the default OrcaFlavor when there is no customization or no flavorConfig.
        val orcaFlavor = configuration.customization?.flavorConfig?.toOrcaFlavor(activity) ?: OrcaFlavor()
        Orca.nfc(activity).configure(nfcConfig).customize(NfcCustomizationConfig(orcaFlavor)).present(callback)
    }
}
