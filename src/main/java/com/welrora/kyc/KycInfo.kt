package com.welrora.kyc

import com.welrora.core.DeviceMetadata
import com.welrora.core.Gender
import java.util.Date

/**
 * Everything a KYC flow collects about one person. The products fill it step by step.
 */
data class KycInfo(
    var person: Person = Person(),
    var document: Document? = null,
    var secondaryDocuments: List<SecondaryDocument> = emptyList(),
    var selfie: Attachment.Selfie? = null,
    var metadata: DeviceMetadata = DeviceMetadata()
)

data class Person(
    var firstName: String? = null,
    var lastName: String? = null,
    var birthDate: Date? = null,
    var birthPlace: String? = null,
    var nationalityCode: String? = null,
    var gender: Gender? = null
)
