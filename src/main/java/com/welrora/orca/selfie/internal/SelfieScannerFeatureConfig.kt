/*
 * Serializable selfie scanner feature config; the shutter UI flag is off when the field is absent.
 */
package com.welrora.orca.selfie.internal

import com.welrora.core.FeatureConfig
import kotlinx.serialization.Serializable

@Serializable
data class SelfieScannerFeatureConfig(
    val isShutterUIEnabled: Boolean = false
) : FeatureConfig
