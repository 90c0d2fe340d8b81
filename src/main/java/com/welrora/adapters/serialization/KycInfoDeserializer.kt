package com.welrora.adapters.serialization

import com.welrora.kyc.KycInfo
import org.json.JSONObject

/**
 * Reads a KYC info JSON in the shape that the KYC bridge writes. With [readImages], its images
 * are read back from their file URIs.
 */
class KycInfoDeserializer(private val readImages: Boolean) {
    fun deserialize(kycInfo: String): KycInfo = deserialize(JSONObject(kycInfo))

    fun deserialize(kycInfo: JSONObject): KycInfo = TODO("KYC flow job")
}
