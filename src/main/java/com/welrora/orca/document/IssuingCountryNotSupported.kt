package com.welrora.orca.document

/**
 * The document's issuing country is not supported.
 */
object IssuingCountryNotSupported : DocumentError()
