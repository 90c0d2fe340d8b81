/*
 * Converts a KYC info JSON string into a KycInfo through a new KycInfoDeserializer, and is
 * declared to let JSONException reach the caller.
 */
package com.welrora.adapters.kyc

import com.welrora.adapters.serialization.KycInfoDeserializer
import com.welrora.kyc.KycInfo
import org.json.JSONException

object FourthlineKycInfoParser {

    @Throws(JSONException::class)
    fun toKycInfo(kycInfoString: String): KycInfo {
        val kycInfoDeserializer = KycInfoDeserializer(true)

        return kycInfoDeserializer.deserialize(kycInfoString)
    }
}
