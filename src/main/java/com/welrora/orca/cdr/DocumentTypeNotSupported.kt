package com.welrora.orca.cdr

/**
 * The document type is not supported for its issuing country.
 */
object DocumentTypeNotSupported : CdrError()
