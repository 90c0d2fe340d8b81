package com.welrora.orca.document

/**
 * Public error base for the document flow, with an optional message.
 */
sealed class DocumentError(override val message: String? = null) : Throwable(message)
