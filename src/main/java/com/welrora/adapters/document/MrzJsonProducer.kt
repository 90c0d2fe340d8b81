package com.welrora.adapters.document

import com.welrora.adapters.common.DateFormat
import com.welrora.core.mrz.IdlMrzInfo
import com.welrora.core.mrz.MrtdMrzInfo
import com.welrora.nfc.IdlBasicInfo
import java.util.Date
import org.json.JSONArray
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

/**
 * Writes each field under its own name; dates as [DateFormat.SHORT] in UTC, names as arrays,
 * the gender and the validation errors by their enum names (the gender in lower case). A field
 * that is null is left out.
 */
class KycMrzJsonProducer : MrzJsonProducer {
    override fun produceMrtdMrzInfoJsonObject(mrzInfo: MrtdMrzInfo): JSONObject =
        JSONObject()
            .put("rawMrz", mrzInfo.rawMrz)
            .put("documentCode", mrzInfo.documentCode)
            .put("issuingCountry", mrzInfo.issuingCountry)
            .put("documentNumber", mrzInfo.documentNumber)
            .put("firstNames", JSONArray(mrzInfo.firstNames))
            .put("lastNames", JSONArray(mrzInfo.lastNames))
            .put("nationality", mrzInfo.nationality)
            .put("birthDate", mrzInfo.birthDate.short())
            .put("expirationDate", mrzInfo.expirationDate.short())
            .put("gender", mrzInfo.gender.name.lowercase())
            .put("optionalData", mrzInfo.optionalData)
            .put("validationErrors", JSONArray(mrzInfo.validationErrors.map { it.name }))

    override fun produceIdlMrzInfoJsonObject(mrzInfo: IdlMrzInfo): JSONObject =
        JSONObject()
            .put("rawMrz", mrzInfo.rawMrz)
            .put("issuingCountry", mrzInfo.issuingCountry)
            .put("documentNumber", mrzInfo.documentNumber)
            .put("validationErrors", JSONArray(mrzInfo.validationErrors.map { it.name }))

    override fun produceIdlBasicInfoJsonObject(mrz: String?, idlBasicInfo: IdlBasicInfo): JSONObject =
        JSONObject()
            .put("mrz", mrz)
            .put("firstName", idlBasicInfo.firstName)
            .put("lastName", idlBasicInfo.lastName)
            .put("birthDate", idlBasicInfo.birthDate?.short())
            .put("birthPlace", idlBasicInfo.birthPlace)
            .put("documentNumber", idlBasicInfo.documentNumber)
            .put("issueDate", idlBasicInfo.issueDate?.short())
            .put("expirationDate", idlBasicInfo.expirationDate?.short())

    private fun Date.short(): String = DateFormat.SHORT.toUtcDateFormat(this)
}
