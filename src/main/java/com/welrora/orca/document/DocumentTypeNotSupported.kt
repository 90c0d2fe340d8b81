package com.welrora.orca.document

/**
 * The document type is not supported for its issuing country.
 */
object DocumentTypeNotSupported : DocumentError()
