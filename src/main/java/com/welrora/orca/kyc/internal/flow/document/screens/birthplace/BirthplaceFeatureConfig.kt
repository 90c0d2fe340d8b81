/*
 * A serializable FeatureConfig with one flag, isCountryEnabled, which is false when the serialized
 * data omits it.
 */
package com.welrora.orca.kyc.internal.flow.document.screens.birthplace

import com.welrora.core.FeatureConfig
import kotlinx.serialization.Serializable

@Serializable
internal data class BirthplaceFeatureConfig(
    val isCountryEnabled: Boolean = false
) : FeatureConfig
