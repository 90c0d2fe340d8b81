/*
 * Document-flow settings: required supported countries; NFC and angled steps default on, video
 * duration default.
 */
package com.welrora.orca.kyc

import com.welrora.core.CountryNetworkModel
import com.welrora.core.VideoDuration

public data class KycDocumentFlowConfig(
    val supportedCountries: List<CountryNetworkModel>,
    val includeNfcFlow: Boolean = true,
    val videoDuration: VideoDuration = VideoDuration.DEFAULT,
    val includeAngledSteps: Boolean = true,
)
