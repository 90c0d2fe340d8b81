/*
 * Optional CCR customization holding only a flavor config, which may be null.
 */
package com.welrora.scanners.config.orca.ccr

import com.welrora.scanners.config.orca.flavor.OrcaFlavorConfig

data class CcrCustomization(
    val flavor: OrcaFlavorConfig?
)
