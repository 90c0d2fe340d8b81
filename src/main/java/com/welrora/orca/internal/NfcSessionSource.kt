package com.welrora.orca.internal

import android.content.Context
import android.nfc.NfcManager
import com.welrora.core.mrz.MrzParser
import com.welrora.nfc.NfcData
import com.welrora.nfc.NfcScannerMetadata
import com.welrora.nfc.NfcScannerResult
import com.welrora.nfc.StandInNfcChip
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.nfc.Canceled
import com.welrora.orca.nfc.NfcConfig
import com.welrora.orca.nfc.NfcNotSupported
import com.welrora.orca.nfc.Unexpected
import com.welrora.orca.nfc.WrongUnlockKey
import java.util.Date

/**
 * The NFC product: one read of the chip held to the phone, opened with the config's key. The MRZ
 * of its DG1 is parsed as a scanned document's is; the result is stamped with the time and the
 * device location.
 */
internal class NfcSessionSource : CcrSource<NfcConfig, NfcScannerResult> {
    override suspend fun produce(
        context: Context,
        config: NfcConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<NfcScannerResult> {
        if ((context.getSystemService(Context.NFC_SERVICE) as NfcManager?)?.defaultAdapter == null) {
            return Result.failure(NfcNotSupported)
        }
        val chip = StandInNfcChip.take() ?: return Result.failure(Canceled)
        if (!config.key.opens(chip.key)) {
            return Result.failure(WrongUnlockKey)
        }
        val data = mutableMapOf<NfcData.NfcDataType, Any>()
        chip.photo?.let { data[NfcData.NfcDataType.PHOTO] = it }
        chip.mrz?.let {
            data[NfcData.NfcDataType.MRZ_INFO] = MrzParser.parse(it)
                ?: return Result.failure(Unexpected("DG1 holds no readable MRZ"))
        }
        chip.idlBasicInfo?.let { data[NfcData.NfcDataType.IDL_BASIC_INFO] = it }
        val metadata = NfcScannerMetadata(Date(), context.lastKnownCoordinate())
        return Result.success(NfcScannerResult(data, chip.dataGroups, metadata))
    }
}
