/*
 * Serializable selfie scanner feature config; the shutter UI defaults to off.
 */
package com.welrora.orca.selfie

import com.welrora.core.FeatureConfig
import kotlinx.serialization.Serializable

@Serializable
data class SelfieScannerFeatureConfig(
    val isShutterUIEnabled: Boolean = false
): FeatureConfig
