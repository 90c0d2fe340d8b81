/*
 * Declares a read-only user id string that implementations must supply.
 */
package com.welrora.core.internal

internal interface UserIdProvider {
    val userId: String
}
