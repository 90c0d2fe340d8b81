package com.welrora.orca.selfie

import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.core.flavor.OrcaFlavor

/**
 * Customization of the selfie product.
 */
data class SelfieCustomizationConfig(
    override val flavor: OrcaFlavor
) : ProductCustomization
