/*
 * Exposes the NFC product on Orca as a configuration step whose result factory reads the chip
 * through NfcSessionSource.
 */
package com.welrora.orca.nfc

import android.content.Context
import com.welrora.nfc.NfcScannerResult
import com.welrora.orca.Orca
import com.welrora.orca.core.ProductConfigurationStep
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.orca.internal.CcrConfigurationStep
import com.welrora.orca.internal.CcrResultFactory
import com.welrora.orca.internal.CcrSettings
import com.welrora.orca.internal.NfcSessionSource
import org.json.JSONException

/**
 * The settings keep the default host label and let screens turn with the device, and the
 * customization starts from the default Orca flavor.
 */
@Throws(JSONException::class)
fun Orca.nfc(context: Context): ProductConfigurationStep<NfcConfig, NfcCustomizationConfig, NfcScannerResult> =
    CcrConfigurationStep(
        context = context,
        ccrResultFactory = CcrResultFactory(NfcSessionSource()),
        customizationConfig = NfcCustomizationConfig(
            flavor = OrcaFlavor()
        ),
        ccrSettings = CcrSettings(
            context = context,
            enableDeviceOrientationChange = true
        )
    )
