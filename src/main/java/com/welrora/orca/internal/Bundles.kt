package com.welrora.orca.internal

import com.welrora.core.Coordinate
import com.welrora.kyc.KycInfo
import com.welrora.vision.selfie.SelfieScannerResult

/**
 * What the CCR flow collected: the selfie and the device location.
 */
internal data class CcrDataBundle(
    val selfieResult: SelfieScannerResult?,
    val coordinate: Coordinate?
)

/**
 * What a KYC-based flow collected.
 */
data class KycResultBundle(
    val kycInfo: KycInfo
)
