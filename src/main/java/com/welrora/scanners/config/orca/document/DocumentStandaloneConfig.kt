package com.welrora.scanners.config.orca.document

import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentType
import com.welrora.scanners.config.orca.flavor.OrcaFlavorConfig

/**
 * The document bridge's config: test mode, or a configuration with its customization.
 */
data class DocumentStandaloneConfig(
    val enableTestMe: Boolean = false,
    val configuration: DocumentConfig? = null,
    val customization: DocumentCustomization? = null
)

data class DocumentConfig(
    val documentType: DocumentType,
    val supportedCountries: List<CountryNetworkModel>
)

data class DocumentCustomization(
    val flavor: OrcaFlavorConfig?
)
