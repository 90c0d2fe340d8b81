/*
 * Declares the single step that turns the config JSON string received by the bridge into a
 * CcrConfig, throwing on malformed input.
 */
package com.welrora.adapters.ccr

import com.welrora.scanners.config.orca.ccr.CcrConfig
import com.welrora.scanners.config.orca.common.CommonJsonError
import org.json.JSONException

interface CcrInputProcessor {
    /**
     * Parse received json to [CcrConfig] data class.
     */
    @Throws(CommonJsonError.DecodingError::class, JSONException::class)
    fun fromJson(config: String): CcrConfig
}
