package com.welrora.orca.ccr

/**
 * Defines base class for CCR product error. Used for comparisons in if/else and when statements.
 */
sealed class CcrError(override val message: String? = null) : Throwable(message)
