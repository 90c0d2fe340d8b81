package com.welrora.orca.document

import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.core.flavor.OrcaFlavor

/**
 * Customization of the document product.
 */
data class DocumentCustomizationConfig(
    override val flavor: OrcaFlavor
) : ProductCustomization
