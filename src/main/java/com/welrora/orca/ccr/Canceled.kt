package com.welrora.orca.ccr

/**
 * The user canceled the flow.
 */
object Canceled : CcrError()
