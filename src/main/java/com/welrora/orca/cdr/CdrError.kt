/*
 * Sealed base of the CDR errors; the same message is passed on to Throwable.
 */
package com.welrora.orca.cdr

sealed class CdrError(override val message: String? = null) : Throwable(message)
