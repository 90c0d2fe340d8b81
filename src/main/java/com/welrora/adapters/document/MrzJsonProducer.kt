package com.welrora.adapters.document

import com.welrora.core.mrz.IdlMrzInfo
import com.welrora.core.mrz.MrtdMrzInfo
import com.welrora.nfc.IdlBasicInfo
import org.json.JSONObject

/**
 * Writes what an MRZ, or a driving licence chip, says as JSON.
 */
interface MrzJsonProducer {
    fun produceMrtdMrzInfoJsonObject(mrzInfo: MrtdMrzInfo): JSONObject

    fun produceIdlMrzInfoJsonObject(mrzInfo: IdlMrzInfo): JSONObject

    /** [mrz] is the driving licence's MRZ that opened the chip, when the config gave one. */
    fun produceIdlBasicInfoJsonObject(mrz: String?, idlBasicInfo: IdlBasicInfo): JSONObject
}

class KycMrzJsonProducer : MrzJsonProducer {
    override fun produceMrtdMrzInfoJsonObject(mrzInfo: MrtdMrzInfo): JSONObject = TODO("Document scan job")

    override fun produceIdlMrzInfoJsonObject(mrzInfo: IdlMrzInfo): JSONObject = TODO("Document scan job")

    override fun produceIdlBasicInfoJsonObject(mrz: String?, idlBasicInfo: IdlBasicInfo): JSONObject =
        TODO("Document scan job")
}
