package com.welrora.orca.internal

import android.content.Context
import com.welrora.orca.core.ProductConfig
import com.welrora.orca.core.ProductCustomization
import kotlinx.coroutines.CancellationException

/**
 * Where a product's result comes from: the scanners it runs and how it maps their outcome.
 */
internal interface CcrSource<CONFIG : ProductConfig, RESULT_TYPE> {
    suspend fun produce(
        context: Context,
        config: CONFIG,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<RESULT_TYPE>
}

/**
 * Makes a product's result from its source. A failure that the source does not map to the
 * product's error becomes the result's failure as it is.
 */
internal class CcrResultFactory<CONFIG : ProductConfig, RESULT_TYPE>(
    private val source: CcrSource<CONFIG, RESULT_TYPE>
) {
    suspend fun create(
        context: Context,
        config: CONFIG,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<RESULT_TYPE> = try {
        source.produce(context, config, customization, settings)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
