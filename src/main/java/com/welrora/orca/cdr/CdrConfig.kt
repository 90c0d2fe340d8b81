/*
 * CDR flow config, carrying the supported country list that is passed to configure().
 */
package com.welrora.orca.cdr

import com.welrora.core.CountryNetworkModel
import com.welrora.orca.core.ProductConfig

data class CdrConfig(
    val supportedCountries: List<CountryNetworkModel>,
) : ProductConfig
