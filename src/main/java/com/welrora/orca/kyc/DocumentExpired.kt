package com.welrora.orca.kyc

/**
 * The document has expired.
 */
object DocumentExpired : KycError()
