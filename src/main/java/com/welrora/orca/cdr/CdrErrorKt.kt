@file:JvmName("CdrErrorKt")

package com.welrora.orca.cdr

import com.welrora.orca.internal.KycProductError

/**
 * Maps internal errors to their public counterparts.
 */
fun KycProductError.getPublic(): CdrError {
    return when (this) {
        is KycProductError.Canceled -> Canceled
        is KycProductError.DocumentExpired -> DocumentExpired
        is KycProductError.DocumentTypeInvalid -> DocumentTypeInvalid
        is KycProductError.DocumentTypeNotSupported -> DocumentTypeNotSupported
        is KycProductError.IssuingCountryNotSupported -> IssuingCountryNotSupported
        is KycProductError.NationalityNotSupported -> NationalityNotSupported
        is KycProductError.PersonNotAdult -> PersonNotAdult
        is KycProductError.Unexpected -> Unexpected(message)
        else -> Unexpected(message ?: "N/A")
    }
}
