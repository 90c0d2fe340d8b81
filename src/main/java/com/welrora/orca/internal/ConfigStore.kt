package com.welrora.orca.internal

import android.content.Context
import com.welrora.kyc.KycInfo
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.kyc.KycConfig

internal class ConfigStore : CcrSource<KycConfig, KycInfo> {
    override suspend fun produce(
        context: Context,
        config: KycConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<KycInfo> = TODO("KYC flow job")
}
