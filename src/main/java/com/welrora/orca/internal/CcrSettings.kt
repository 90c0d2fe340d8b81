package com.welrora.orca.internal

import android.content.Context

/**
 * How a product runs inside its host: [isOrca] and [embeddedLabel] name the SDK that embeds it,
 * [enableDeviceOrientationChange] lets its screens turn with the device.
 */
internal data class CcrSettings(
    val context: Context,
    val isOrca: Boolean = true,
    val embeddedLabel: String = "orca",
    val enableDeviceOrientationChange: Boolean = false
)
