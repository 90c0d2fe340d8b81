package com.welrora.orca.cdr

/**
 * The holder's nationality is not supported.
 */
object NationalityNotSupported : CdrError()
