/*
 * Converts an NFC document read into the JSON the bridge returns. handle either throws a JSON
 * error mapped from the failure, or builds a success object from the scanned data. That object
 * holds an optional photo with capture metadata, optional MRZ and IDL info, and all raw data
 * groups as hex. Photos go through the injected serializer and are reported as URI strings.
 * Location formatting is handed to the shared output processor.
 */
package com.welrora.adapters.nfc

import android.content.Context
import android.graphics.Bitmap

import com.welrora.adapters.common.FourthlineOutputProcessor
import com.welrora.adapters.document.KycMrzJsonProducer
import com.welrora.adapters.document.MrzJsonProducer
import com.welrora.adapters.extensions.toISO8601String
import com.welrora.adapters.serialization.BitmapSerializer
import com.welrora.core.mrz.MrtdMrzInfo
import com.welrora.core.mrz.MrzInfo
import com.welrora.nfc.IdlBasicInfo
import com.welrora.nfc.NfcData.NfcDataType.IDL_BASIC_INFO
import com.welrora.nfc.NfcData.NfcDataType.MRZ_INFO
import com.welrora.nfc.NfcData.NfcDataType.PHOTO
import com.welrora.nfc.NfcScannerResult
import com.welrora.orca.nfc.Canceled
import com.welrora.orca.nfc.NfcError
import com.welrora.orca.nfc.NfcNotSupported
import com.welrora.orca.nfc.Unexpected
import com.welrora.orca.nfc.WrongUnlockKey
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.nfc.NfcJsonError
import com.welrora.scanners.config.orca.nfc.NfcOrcaStandaloneConfig
import com.welrora.scanners.config.orca.nfc.NfcStandaloneConfig

import org.json.JSONArray
import org.json.JSONObject

internal class NfcOutputProcessorImpl(
    private val context: Context,
    private val bitmapSerializer: BitmapSerializer = BitmapSerializer(context),
    private val commonOutputProcessor: FourthlineOutputProcessor = FourthlineOutputProcessor,
    private val mrzJsonProducer: MrzJsonProducer = KycMrzJsonProducer()
) : NfcOutputProcessor {

    override fun handle(nfcResult: Result<NfcScannerResult>, nfcConfig: NfcStandaloneConfig): String {
        // Every branch of the run block throws, so the elvis side is reached only when the result
        // holds no exception, and getOrThrow there returns the value.
        return nfcResult.exceptionOrNull()?.run {
            if (this is NfcError) {
                // The when lists four NfcError subtypes with no else branch, and each becomes its
                // own JSON error; Unexpected carries its reason text into the JSON error.
                throw when (this) {
                    is Canceled -> CommonJsonError.UserCanceled
                    is NfcNotSupported -> NfcJsonError.NfcNotSupported
                    is Unexpected -> CommonJsonError.Unexpected(reason)
                    is WrongUnlockKey -> NfcJsonError.WrongUnlockKey
                }
            } else {
                throw CommonJsonError.Unexpected("NFC finished with error which is not NfcError: $this")
            }
        } ?: nfcResult.getOrThrow().toSuccessJson(nfcConfig).toString()
    }

    private fun NfcScannerResult.toSuccessJson(nfcConfig: NfcStandaloneConfig): JSONObject {
        val result = JSONObject()

        (getData(PHOTO) as Bitmap?)?.also {
            result.put("image", storeAsFile(it))
            result.put("metadata", JSONObject().apply {
                put("timestamp", metadata.timestamp.toISO8601String())
                metadata.location?.also {
                    put("location", commonOutputProcessor.provideJsonLocation(it.latitude to it.longitude))
                }
            })
        }

        (getData(MRZ_INFO) as MrzInfo?)?.also {
            // Other MrzInfo kinds leave out the mrzInfo key entirely.
            if (it is MrtdMrzInfo) {
                result.put("mrzInfo", mrzJsonProducer.produceMrtdMrzInfoJsonObject(it))
            }
        }

        (getData(IDL_BASIC_INFO) as IdlBasicInfo?)?.also {
            // When the configuration is not the IDL MRZ variant, the cast yields null and null is
            // passed to the producer as the MRZ.
            val idlMrz = (nfcConfig.configuration as? NfcOrcaStandaloneConfig.NfcIdlMrzConfig)?.mrz
            result.put("idlInfo", mrzJsonProducer.produceIdlBasicInfoJsonObject(idlMrz, it))
        }

        val nfcDataGroups = JSONArray()
        dataGroups.forEach { dataGroup ->
            nfcDataGroups.put(
                JSONObject().also { json ->
                    json.put("groupNumber", dataGroup.groupNumber)
                    // Each byte becomes at least two lowercase hex digits, joined without
                    // separators, so bytes 0x0A and 0xFF give 0aff.
                    json.put("data", dataGroup.rawData.joinToString(separator = "") { "%02x".format(it) })
                }
            )
        }
        // The array is always written, and it is empty when no groups were read.
        result.put("nfcDataGroups", nfcDataGroups)

        return result
    }

    override fun produceNfcAvailabilityCheckResultJson(isNfcAvailable: Boolean): JSONObject {
        return JSONObject().put("isNfcAvailable", isNfcAvailable)
    }

    private fun storeAsFile(bitmap: Bitmap): String {
        return bitmapSerializer.serialize(bitmap).toURI().toString()
    }

}
