/*
 * Sealed base for public selfie errors such as Canceled and Unexpected.
 */
package com.welrora.orca.selfie

sealed class SelfieError(override val message: String? = null) : Throwable(message)
