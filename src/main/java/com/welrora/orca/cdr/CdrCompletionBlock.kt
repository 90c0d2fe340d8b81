/*
 * Turns a finished KYC bundle into the public CdrResult; a missing kycInfo.document throws
 * IllegalStateException through error(), while person and metadata are copied as they are.
 */
package com.welrora.orca.cdr

import com.welrora.orca.internal.KycResultBundle

fun KycResultBundle.getCdrResult(): CdrResult {
    return CdrResult(
        document = kycInfo.document ?: error("FL developer error. Data bundle doesn't contain all necessary data: kycInfo.document"),
        person = kycInfo.person,
        metadata = kycInfo.metadata
    )
}
