package com.welrora.orca.kyc

/**
 * The document's issuing country is not supported.
 */
object IssuingCountryNotSupported : KycError()
