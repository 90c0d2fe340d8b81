package com.welrora.orca.kyc

/**
 * The document type is not supported for its issuing country.
 */
object DocumentTypeNotSupported : KycError()
