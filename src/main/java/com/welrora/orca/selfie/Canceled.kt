package com.welrora.orca.selfie

/**
 * The user canceled the flow.
 */
object Canceled : SelfieError()
