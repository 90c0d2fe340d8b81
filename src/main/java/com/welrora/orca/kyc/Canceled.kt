package com.welrora.orca.kyc

/**
 * The user canceled the flow.
 */
object Canceled : KycError()
