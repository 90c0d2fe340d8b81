/*
 * Caller-side CCR options: nullable enableTestMe, false by default, and optional customization.
 */
package com.welrora.scanners.config.orca.ccr

data class CcrConfig(
    val enableTestMe: Boolean? = false,
    val customization: CcrCustomization? = null
)
