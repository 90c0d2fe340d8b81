package com.welrora.orca.core.flavor

/**
 * The look of a product's screens. Colors are ARGB values; null keeps the product's own color.
 */
data class OrcaFlavor(
    val primaryColor: Int? = null,
    val backgroundColor: Int? = null,
    val textColor: Int? = null
)
