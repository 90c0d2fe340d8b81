package com.welrora.orca.cdr

/**
 * The document's issuing country is not supported.
 */
object IssuingCountryNotSupported : CdrError()
