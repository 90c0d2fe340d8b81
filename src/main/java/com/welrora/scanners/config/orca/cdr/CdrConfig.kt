package com.welrora.scanners.config.orca.cdr

import com.welrora.core.CountryNetworkModel
import com.welrora.scanners.config.orca.flavor.OrcaFlavorConfig

/**
 * The CDR bridge's config: test mode, or a configuration with its customization.
 */
data class CdrConfig(
    val enableTestMe: Boolean? = false,
    val cdrOrcaConfig: CdrOrcaConfig? = null,
    val cdrOrcaCustomization: CdrCustomization? = null
)

data class CdrOrcaConfig(
    val supportedCountries: List<CountryNetworkModel>
)

data class CdrCustomization(
    val flavor: OrcaFlavorConfig?
)
