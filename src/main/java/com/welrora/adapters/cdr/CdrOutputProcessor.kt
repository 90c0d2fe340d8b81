/*
 * Declares how a finished product Result becomes an output JSON string.
 */
package com.welrora.adapters.cdr

interface CdrOutputProcessor {

    fun handle(result: Result<*>): String

}
