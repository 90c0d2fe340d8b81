/*
 * Maps the selfie scan to the selfie product, letting a success pass unchanged and reducing every
 * failure to one of two public selfie errors.
 */
package com.welrora.orca.internal

import android.content.Context
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.selfie.SelfieConfig
import com.welrora.orca.selfie.Unexpected
import com.welrora.orca.selfie.public
import com.welrora.vision.selfie.SelfieScannerResult

/**
 * The selfie product: one selfie scan, its failure mapped to the public [com.welrora.orca.selfie.SelfieError].
 */
internal class SelfieResultMapper : CcrSource<SelfieConfig, SelfieScannerResult> {

    override suspend fun produce(
        context: Context,
        config: SelfieConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<SelfieScannerResult> {
        val result = SelfieScanSession(context, config).scan()
        val error = result.exceptionOrNull() ?: return result
        // Only a cancel keeps its meaning, so a ScannerFailure, for example, becomes Unexpected
        // holding its class name and message.
        return Result.failure(if (error is InternalSelfieError.Canceled) error.public else Unexpected(error.toString()))
    }
}
