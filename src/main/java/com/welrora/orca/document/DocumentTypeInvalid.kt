package com.welrora.orca.document

/**
 * The scanned document is of another type than the one asked for.
 */
object DocumentTypeInvalid : DocumentError()
