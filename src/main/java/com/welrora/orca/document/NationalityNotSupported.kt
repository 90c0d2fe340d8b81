package com.welrora.orca.document

/**
 * The holder's nationality is not supported.
 */
object NationalityNotSupported : DocumentError()
