package com.welrora.orca.core

import com.welrora.orca.core.flavor.OrcaFlavor

/**
 * Marker of a product's configuration.
 */
interface ProductConfig

/**
 * A product's customization; every product takes at least a flavor.
 */
interface ProductCustomization {
    val flavor: OrcaFlavor
}

/**
 * Second product step: customize the product, or present it with its default customization.
 */
interface ProductCustomizationStep<CUSTOMIZATION : ProductCustomization, RESULT_TYPE> : ProductPresentationStep<RESULT_TYPE> {

    fun customize(config: CUSTOMIZATION): ProductPresentationStep<RESULT_TYPE>
}

/**
 * Last product step: runs the product and hands its result to [callback].
 */
interface ProductPresentationStep<RESULT_TYPE> {

    fun present(callback: OnProductCompleted<RESULT_TYPE>)
}

/**
 * Called once with the product's result: its value, or the product's error.
 */
fun interface OnProductCompleted<T> {
    fun onResult(result: Result<T>)
}
