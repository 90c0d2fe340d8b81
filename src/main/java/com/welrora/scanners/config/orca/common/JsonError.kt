/*
 * Errors that the bridge reports to the plugin as a fail JSON. Each one carries a numeric code and
 * a description, and the description is also the exception message. The common errors use codes
 * 100 to 104, while the document, NFC and KYC errors use the 200s, 300s and 400s.
 */
package com.welrora.scanners.config.orca.common

import com.welrora.adapters.common.FourthlineOutputProcessor
import org.json.JSONObject

/**
 * An error that the bridge reports to the plugin as a fail JSON.
 */
abstract class JsonError(
    val errorCode: Int,
    val errorDescription: String
) : Exception(errorDescription) {

    /**
     * Passes the code and description to FourthlineOutputProcessor, which builds the JSON.
     */
    fun toFailJson(): JSONObject = FourthlineOutputProcessor.toFailJson(errorCode, errorDescription)
}

sealed class CommonJsonError(errorCode: Int, errorDescription: String) : JsonError(errorCode, errorDescription) {

    class DecodingError(description: String) : CommonJsonError(100, description) {
        companion object {
            /**
             * For example, valueName "documentType" with pathComponents ["configuration"] gives
             * "Missing value 'documentType' at path 'configuration.documentType'".
             */
            fun errorMissingValueAtPath(valueName: String, pathComponents: List<String>): DecodingError =
                DecodingError("Missing value '$valueName' at path '${path(valueName, pathComponents)}'")

            fun errorDecodingValueAtPath(valueName: String, pathComponents: List<String>): DecodingError =
                DecodingError("Invalid value '$valueName' at path '${path(valueName, pathComponents)}'")

            /**
             * The value name is appended as the last path component. With no components the path
             * is the name alone, as in "nfcType".
             */
            private fun path(valueName: String, pathComponents: List<String>): String =
                (pathComponents + valueName).joinToString(".")
        }
    }

    object IncorrectConfiguration : CommonJsonError(101, "Incorrect configuration")

    object UserCanceled : CommonJsonError(102, "User canceled")

    class Unexpected(reason: String) : CommonJsonError(103, reason)

    object ResultSerializationError : CommonJsonError(104, "Result could not be serialized")
}
