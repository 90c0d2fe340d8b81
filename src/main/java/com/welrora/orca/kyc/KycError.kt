/*
 * Public KYC error hierarchy, plus the mapping from internal KYC product errors onto it.
 */
package com.welrora.orca.kyc

import com.welrora.orca.internal.KycProductError

sealed class KycError(override val message: String? = null) : Throwable(message)

/**
 * Maps each internal error case to one public error. Only Failure carries data, and its message
 * goes into Unexpected.
 */
internal val KycProductError.public: KycError
    get() = when (this) {
        KycProductError.Cancel -> Canceled
        is KycProductError.Expired -> DocumentExpired
        is KycProductError.InvalidType -> DocumentTypeInvalid
        is KycProductError.UnsupportedType -> DocumentTypeNotSupported
        is KycProductError.UnsupportedCountry -> IssuingCountryNotSupported
        is KycProductError.UnsupportedNationality -> NationalityNotSupported
        is KycProductError.NotAdult -> PersonNotAdult
        is KycProductError.Failure -> Unexpected(message)
    }
