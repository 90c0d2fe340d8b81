/*
 * Declares how a configuration JSON string becomes a DocumentStandaloneConfig. Implementations may
 * throw decoding, configuration or JSON syntax errors.
 */
package com.welrora.adapters.document

import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.document.DocumentStandaloneConfig
import org.json.JSONException

interface DocumentInputProcessor {
    @Throws(
        CommonJsonError.DecodingError::class,
        CommonJsonError.IncorrectConfiguration::class,
        JSONException::class
    )
    fun fromJson(config: String): DocumentStandaloneConfig
}
