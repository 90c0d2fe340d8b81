package com.welrora.orca.cdr

/**
 * The document has expired.
 */
object DocumentExpired : CdrError()
