package com.welrora.adapters.common

import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError

/**
 * Turns what a deserializer threw into the JSON error the plugin gets.
 */
interface ExceptionMapper {
    fun mapException(exception: Exception, pathComponents: List<String>): Exception
}

/**
 * A JSON error stays as it is; anything else is a decoding error at the path being decoded.
 */
class OrcaExceptionMapper : ExceptionMapper {
    override fun mapException(exception: Exception, pathComponents: List<String>): Exception =
        when (exception) {
            is JsonError -> exception
            else -> CommonJsonError.DecodingError(
                "Invalid value at path '${pathComponents.joinToString(".")}': ${exception.message}"
            )
        }
}
