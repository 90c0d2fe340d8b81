/*
 * Document error holding a free-text reason, which it passes up to DocumentError.
 */
package com.welrora.orca.document

data class Unexpected internal constructor(val reason: String) : DocumentError(reason)
