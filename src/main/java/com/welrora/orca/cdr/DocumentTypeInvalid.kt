package com.welrora.orca.cdr

/**
 * The scanned document is of another type than the one asked for.
 */
object DocumentTypeInvalid : CdrError()
