package com.welrora.orca.document

/**
 * The user canceled the flow.
 */
object Canceled : DocumentError()
