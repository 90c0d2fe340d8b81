package com.welrora.orca.kyc

/**
 * The scanned document is of another type than the one asked for.
 */
object DocumentTypeInvalid : KycError()
