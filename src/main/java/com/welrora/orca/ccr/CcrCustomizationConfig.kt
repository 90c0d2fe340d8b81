package com.welrora.orca.ccr

import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.core.flavor.OrcaFlavor

/**
 * Configuration customization object for the CCR product.
 */
data class CcrCustomizationConfig(
    override val flavor: OrcaFlavor
) : ProductCustomization
