/*
 * Runs the CCR product as a selfie scan followed by a location read, bundled and turned into a
 * CcrResult, with failures leaving as the public form of CcrOutcome.
 */
package com.welrora.orca.internal

import android.content.Context
import com.welrora.orca.ccr.CcrConfig
import com.welrora.orca.ccr.CcrResult
import com.welrora.orca.ccr.getCcrResult
import com.welrora.orca.ccr.getPublic
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.selfie.SelfieConfig

/**
 * The CCR product: a selfie scan and the device location, put together by [getCcrResult].
 */
internal class CcrSelfieSource : CcrSource<CcrConfig, CcrResult> {

    override suspend fun produce(
        context: Context,
        config: CcrConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<CcrResult> {
        // Any selfie failure returns the public form of the canceled outcome, so the location is
        // read only after a selfie has been captured.
        val selfie = SelfieScanSession(context, SelfieConfig()).scan()
            .getOrElse { return Result.failure(CcrOutcome.CanceledOutcome.getPublic()) }
        return Result.success(CcrDataBundle(selfie, context.lastKnownCoordinate()).getCcrResult())
    }
}
