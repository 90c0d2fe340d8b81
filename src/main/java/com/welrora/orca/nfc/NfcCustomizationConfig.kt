/*
 * Carries the OrcaFlavor that an NFC ProductCustomization must expose.
 */
package com.welrora.orca.nfc

import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.core.flavor.OrcaFlavor

data class NfcCustomizationConfig(
    override val flavor: OrcaFlavor
) : ProductCustomization
