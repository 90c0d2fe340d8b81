package com.welrora.orca.internal

import android.content.Context
import com.welrora.orca.cdr.CdrConfig
import com.welrora.orca.cdr.CdrResult
import com.welrora.orca.core.ProductCustomization

internal class CdrProcessor : CcrSource<CdrConfig, CdrResult> {
    override suspend fun produce(
        context: Context,
        config: CdrConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<CdrResult> = TODO("CDR job: document re-check with document and person")
}
