package com.welrora.orca.internal

import android.content.Context
import com.welrora.kyc.KycInfo
import com.welrora.orca.cdr.CdrConfig
import com.welrora.orca.cdr.CdrResult
import com.welrora.orca.cdr.getCdrResult
import com.welrora.orca.cdr.getPublic
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.document.fillPrimaryDocument
import com.welrora.vision.internal.DocumentConfigInternal

/**
 * The CDR product: a document scan whose type the MRZ tells, validated against the config's
 * supported countries and filled into a [KycInfo].
 */
internal class CdrProcessor : CcrSource<CdrConfig, CdrResult> {
    override suspend fun produce(
        context: Context,
        config: CdrConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<CdrResult> {
        val document = DocumentScanSession(context, DocumentConfigInternal(documentType = null), config.supportedCountries)
            .scan()
            .getOrElse { return Result.failure(it.toKycProductError().getPublic()) }
        val kycInfo = KycInfo().apply { fillPrimaryDocument(document) }
        return Result.success(KycResultBundle(kycInfo).getCdrResult())
    }
}
