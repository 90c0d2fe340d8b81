/*
 * Serializable feature setting whose one flag, uploadInChunks, defaults to true when omitted.
 */
package com.welrora.orca.workflow.internal

import com.welrora.core.FeatureConfig
import kotlinx.serialization.Serializable

@Serializable
data class WorkflowIdvFeatureConfig @JvmOverloads constructor(
    val uploadInChunks: Boolean = true
) : FeatureConfig
