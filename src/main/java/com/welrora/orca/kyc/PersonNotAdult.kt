package com.welrora.orca.kyc

/**
 * The holder is under 18.
 */
object PersonNotAdult : KycError()
