/*
 * Maps internal selfie errors to public ones; Java sees these functions under the class name
 * SelfieErrorKt.
 */
@file:JvmName("SelfieErrorKt")

package com.welrora.orca.selfie

import com.welrora.orca.internal.InternalSelfieError

internal val InternalSelfieError.public: SelfieError
    get() = when (this) {
        // Only Canceled maps across; the three failure kinds throw IllegalStateException through
        // error().
        InternalSelfieError.Canceled -> Canceled
        is InternalSelfieError.ScannerFailure,
        is InternalSelfieError.ProcessingFailure,
        is InternalSelfieError.InternalFailure -> error("$this can not be a public error!")
    }
