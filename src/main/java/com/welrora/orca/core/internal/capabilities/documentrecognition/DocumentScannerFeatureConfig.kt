/*
 * Serializable document-scanner switches; absent fields decode to native trigger button on,
 * shutter UI off.
 */
package com.welrora.orca.core.internal.capabilities.documentrecognition

import com.welrora.core.FeatureConfig
import kotlinx.serialization.Serializable

@Serializable
internal data class DocumentScannerFeatureConfig(
    val isNativeTriggerButtonEnabled: Boolean = true,
    val isShutterUIEnabled: Boolean = false,
) : FeatureConfig
