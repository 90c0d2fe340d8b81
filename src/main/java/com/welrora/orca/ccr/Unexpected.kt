package com.welrora.orca.ccr

/**
 * The error should not occur. The reason can be any unexpected outcome.
 */
data class Unexpected internal constructor(val reason: String) : CcrError(reason)
