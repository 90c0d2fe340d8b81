/*
 * Public CDR outcome with a non-null document, person and device metadata, filled by getCdrResult
 * from a KYC bundle.
 */
package com.welrora.orca.cdr

import com.welrora.core.DeviceMetadata
import com.welrora.kyc.Document
import com.welrora.kyc.Person

data class CdrResult(
    val document: Document,
    val person: Person,
    val metadata: DeviceMetadata
)
