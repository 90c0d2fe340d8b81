package com.welrora.orca.internal

import android.content.Context
import com.welrora.nfc.NfcScannerResult
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.nfc.NfcConfig

internal class NfcSessionSource : CcrSource<NfcConfig, NfcScannerResult> {
    override suspend fun produce(
        context: Context,
        config: NfcConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<NfcScannerResult> = TODO("NFC jobs: chip read and NFC availability")
}
