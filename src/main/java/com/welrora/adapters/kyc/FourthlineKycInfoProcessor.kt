/*
 * Serves two entry points, validation and zip creation, and each one first checks that the KYC
 * module class can be loaded and then parses the input string into a KycInfo. Validation turns
 * each validator entry into a JSON object that pairs a container fail JSON with that entry's error
 * list. Zip creation hands the KycInfo to Zipper and returns the resulting URI under "zipFileUrl".
 * Failures are thrown as a JSONException whose message is fail JSON text built by
 * FourthlineOutputProcessor.
 */
package com.welrora.adapters.kyc

import android.content.Context
import com.welrora.adapters.common.FourthlineOutputProcessor
import com.welrora.adapters.errors.MiscError
import com.welrora.kyc.zipper.Zipper
import com.welrora.kyc.zipper.ZipperError
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object FourthlineKycInfoProcessor {

    @Throws(JSONException::class, IOException::class)
    fun validate(kycInfoString: String): JSONObject {
        // Runs before parsing, so a missing module is reported as the FOURTHLINE_KYC_NOT_IMPORTED
        // fail JSON.
        checkKycModuleAvailable()
        val kycInfo = FourthlineKycInfoParser.toKycInfo(kycInfoString)

        return JSONObject().apply {
            val validationResultJSONObject = FourthlineKycInfoValidator.validate(kycInfo)
            // Each map entry becomes one array element, so an empty validator result yields
            // {"validationErrors": []}.
            val validationErrors = validationResultJSONObject.entries.map { validationEntry ->
                val containerError = FourthlineOutputProcessor.toFailJson(validationEntry.key.errorCode,
                    validationEntry.key.errorDescription)

                JSONObject().apply {
                    put("containerError", containerError)
                    put("validationErrors", JSONArray(validationEntry.value))
                }
            }
            put("validationErrors", JSONArray(validationErrors))
        }
    }

    @Throws(JSONException::class, IOException::class)
    fun createZip(kycInfoString: String, context: Context): JSONObject {
        checkKycModuleAvailable()
        val kycInfo = FourthlineKycInfoParser.toKycInfo(kycInfoString)
        // Only zip creation is inside the try; module-check and parsing exceptions pass through
        // unchanged.
        try {
            val zipFileUri = Zipper().createZipFile(kycInfo, context)

            return JSONObject().apply {
                put("zipFileUrl", zipFileUri.toString())
            }
        } catch (zipperError: ZipperError) {
            // Maps each kyc-module zipper error to the adapter error of the same meaning; because
            // this when is an expression with no else branch, it must cover every ZipperError
            // case.
            val adapterError = when (zipperError) {
                com.welrora.kyc.zipper.ZipperError.KycNotValid ->
                    com.welrora.adapters.errors.ZipperError.KYC_NOT_VALID
                com.welrora.kyc.zipper.ZipperError.CannotCreateZip ->
                    com.welrora.adapters.errors.ZipperError.CAN_NOT_CREATE_ZIP
                com.welrora.kyc.zipper.ZipperError.ZipExceedMaximumSize ->
                    com.welrora.adapters.errors.ZipperError.ZIP_EXCEED_MAXIMUM_SIZE
                com.welrora.kyc.zipper.ZipperError.NotEnoughSpace ->
                    com.welrora.adapters.errors.ZipperError.NOT_ENOUGH_SPACE
            }
            val errorCode = adapterError.errorCode
            val errorDescription = adapterError.errorDescription

            // The error is reported the same way as in checkKycModuleAvailable: the fail JSON text
            // becomes the exception message.
            throw JSONException(FourthlineOutputProcessor.toFailJson(errorCode, errorDescription).toString())
        }
    }

    // Fails with a JSON error when the KYC module is not on the classpath.
    @Throws(JSONException::class)
    private fun checkKycModuleAvailable(): Class<*> {
        try {
            // Callers discard the returned class; only the absence of a ClassNotFoundException
            // matters.
            return Class.forName("com.welrora.kyc.KycInfo")
        } catch (ex: ClassNotFoundException) {
            val jsonError = MiscError.FOURTHLINE_KYC_NOT_IMPORTED
            val errorCode = jsonError.errorCode
            val errorDescription = jsonError.errorDescription

            throw JSONException(FourthlineOutputProcessor.toFailJson(errorCode, errorDescription).toString())
        }
    }
}
