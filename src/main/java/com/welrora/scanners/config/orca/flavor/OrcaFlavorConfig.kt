package com.welrora.scanners.config.orca.flavor

/**
 * The flavor as the plugin gives it: colors as "#RRGGBB" or "#AARRGGBB", null for the product's
 * own.
 */
data class OrcaFlavorConfig(
    val primaryColor: String? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null
)
