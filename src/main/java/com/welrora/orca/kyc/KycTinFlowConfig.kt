package com.welrora.orca.kyc

/**
 * The TIN step's config: the country, as a lower-case ISO code ("es", "it", "nl"), whose tax
 * identification number is asked for.
 */
public data class KycTinFlowConfig(
    val taxationCountry: String
)
