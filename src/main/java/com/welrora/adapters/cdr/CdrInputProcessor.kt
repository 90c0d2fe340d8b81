/*
 * Declares the contract for turning a CDR configuration JSON string into a CdrConfig, throwing
 * decoding, configuration or JSON errors.
 */
package com.welrora.adapters.cdr

import com.welrora.scanners.config.orca.cdr.CdrConfig
import com.welrora.scanners.config.orca.common.CommonJsonError
import org.json.JSONException

interface CdrInputProcessor {

    @Throws(CommonJsonError.DecodingError::class, CommonJsonError.IncorrectConfiguration::class, JSONException::class)
    fun fromJson(config: String): CdrConfig
}
