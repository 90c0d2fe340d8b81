/*
 * Document flow config: the expected document type and the supported country list passed to
 * configure().
 */
package com.welrora.orca.document

import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentType
import com.welrora.orca.core.ProductConfig

data class DocumentConfig(
    val type: DocumentType,
    val supportedCountries: List<CountryNetworkModel>,
) : ProductConfig
