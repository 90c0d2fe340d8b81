package com.welrora.orca.document

/**
 * The holder is under 18.
 */
object PersonNotAdult : DocumentError()
