package com.welrora.orca.cdr

/**
 * Unexpected error.
 */
data class Unexpected(val reason: String) : CdrError(reason)
