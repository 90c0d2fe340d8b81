/*
 * Exposes getPublic to Java as a static method of CdrErrorKt; it turns each internal product error
 * into the CDR error object that callers of the CDR flow receive.
 */
@file:JvmName("CdrErrorKt")

package com.welrora.orca.cdr

import com.welrora.orca.internal.KycProductError

/**
 * Maps internal errors to their public counterparts.
 */
fun KycProductError.getPublic(): CdrError {
    // The when has no else branch, so adding a KycProductError subtype breaks compilation until it
    // is mapped here.
    return when (this) {
        is KycProductError.Cancel -> Canceled
        is KycProductError.Expired -> DocumentExpired
        is KycProductError.InvalidType -> DocumentTypeInvalid
        is KycProductError.UnsupportedType -> DocumentTypeNotSupported
        is KycProductError.UnsupportedCountry -> IssuingCountryNotSupported
        is KycProductError.UnsupportedNationality -> NationalityNotSupported
        is KycProductError.NotAdult -> PersonNotAdult
        is KycProductError.Failure -> Unexpected(message)
    }
}
