package com.welrora.scanners.config

import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentType

/**
 * A supported country as the plugin gives it.
 */
data class SupportedCountry(
    val countryCode: String,
    val documentTypes: List<DocumentType>
)

fun SupportedCountry.toCountryNetworkModel(): CountryNetworkModel =
    CountryNetworkModel(countryCode, documentTypes)
