/*
 * Public selfie error whose reason also becomes the Throwable message.
 */
package com.welrora.orca.selfie

data class Unexpected(val reason: String) : SelfieError(reason)
