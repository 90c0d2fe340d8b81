package com.welrora.adapters.kyc

import com.welrora.kyc.KycInfo
import org.json.JSONObject

object FourthlineKycInfoValidator {
    enum class ContainerError(val errorCode: Int, val errorDescription: String)

    fun validate(kycInfo: KycInfo): Map<ContainerError, List<JSONObject>> = TODO("KYC info jobs: validation and zip")
}
