/*
 * CDR flow customization, holding only the OrcaFlavor that the builder creates with its
 * no-argument constructor.
 */
package com.welrora.orca.cdr

import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.core.flavor.OrcaFlavor

data class CdrCustomizationConfig(
    override val flavor: OrcaFlavor
) : ProductCustomization
