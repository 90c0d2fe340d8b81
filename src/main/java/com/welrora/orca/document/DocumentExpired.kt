package com.welrora.orca.document

/**
 * The document has expired.
 */
object DocumentExpired : DocumentError()
