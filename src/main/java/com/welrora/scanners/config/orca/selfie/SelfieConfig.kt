package com.welrora.scanners.config.orca.selfie

import com.welrora.scanners.config.orca.flavor.OrcaFlavorConfig

/**
 * Only a true enableTestMe selects test mode.
 */
data class SelfieConfig(
    val enableTestMe: Boolean? = false,
    val customization: SelfieCustomization? = null
)

data class SelfieCustomization(
    val flavor: OrcaFlavorConfig?
)
