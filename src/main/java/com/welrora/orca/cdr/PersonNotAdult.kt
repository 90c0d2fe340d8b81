package com.welrora.orca.cdr

/**
 * The holder is under 18.
 */
object PersonNotAdult : CdrError()
