/*
 * Maps internal CCR outcomes to public errors; cancellation becomes Canceled.
 */
@file:JvmName("CcrErrorKt")

package com.welrora.orca.ccr

import com.welrora.orca.internal.CcrOutcome

internal fun CcrOutcome.getPublic(): CcrError = when (this) {
    is CcrOutcome.CanceledOutcome -> Canceled
}
