/*
 * Contract for turning a selfie configuration JSON string into a SelfieConfig.
 */
package com.welrora.adapters.selfie

import com.welrora.scanners.config.orca.selfie.SelfieConfig

interface SelfieInputProcessor {
    fun fromJson(config: String): SelfieConfig
}
