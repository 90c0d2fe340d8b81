package com.welrora.orca.kyc

import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.core.flavor.OrcaFlavor

/**
 * Used to customize the experience in the KYC flow.
 */
public data class KycCustomizationConfig(
    override val flavor: OrcaFlavor = OrcaFlavor(),
) : ProductCustomization
