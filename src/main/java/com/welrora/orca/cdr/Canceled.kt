package com.welrora.orca.cdr

/**
 * The user canceled the flow.
 */
object Canceled : CdrError()
