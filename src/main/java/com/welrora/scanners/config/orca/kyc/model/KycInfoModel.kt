package com.welrora.scanners.config.orca.kyc.model

import kotlinx.serialization.Serializable

@Serializable
data class KycInfoModel(
    val person: PersonModel
)

@Serializable
data class PersonModel(
    val firstName: String? = null
)

@Serializable
data class DocumentModel(
    val type: String? = null
)
