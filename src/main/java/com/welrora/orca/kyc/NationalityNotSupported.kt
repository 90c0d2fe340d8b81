package com.welrora.orca.kyc

/**
 * The holder's nationality is not supported.
 */
object NationalityNotSupported : KycError()
