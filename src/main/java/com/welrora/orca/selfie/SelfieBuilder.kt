package com.welrora.orca.selfie

import android.content.Context
import com.welrora.orca.Orca
import com.welrora.orca.core.ProductConfigurationStep
import com.welrora.orca.core.ProductCustomizationStep
import com.welrora.orca.core.ProductPresentationStep
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.orca.internal.CcrResultFactory
import com.welrora.orca.internal.SelfieResultMapper
import com.welrora.orca.internal.CcrConfigurationStep
import com.welrora.orca.internal.CcrSettings
import com.welrora.vision.selfie.SelfieScannerResult
import org.json.JSONException

/**
 * Shorthand for configuring with SelfieConfig defaults: head-turn liveness check and video-only
 * recording.
 */
fun ProductConfigurationStep<SelfieConfig, SelfieCustomizationConfig, SelfieScannerResult>.configure(): ProductCustomizationStep<SelfieCustomizationConfig, SelfieScannerResult> {
    return configure(SelfieConfig())
}

/**
 * Applies the customization on top of a default SelfieConfig, so the configure step cannot be
 * given its own config here.
 */
fun ProductConfigurationStep<SelfieConfig, SelfieCustomizationConfig, SelfieScannerResult>.customize(
    config: SelfieCustomizationConfig
): ProductPresentationStep<SelfieScannerResult> {
    return configure(SelfieConfig()).customize(config)
}

/**
 * Selfie builder that will return a ProductConfigurationStep which is used to configure the product flow before actually presenting it to the user.
 * @param context The context used by the configuration step.
 */
@Throws(JSONException::class)
fun Orca.selfie(context: Context): ProductConfigurationStep<SelfieConfig, SelfieCustomizationConfig, SelfieScannerResult> {
    // SelfieResultMapper is wrapped in CcrResultFactory, which builds the result the flow returns.
    return CcrConfigurationStep(
        context,
        CcrResultFactory(SelfieResultMapper()),
        SelfieCustomizationConfig(OrcaFlavor()),
        CcrSettings(context, true)
    )
}

/**
 * Use this method as a way to quickly test the flow using the default configuration.
 * This should never be used in production.
 */
fun ProductConfigurationStep<SelfieConfig, SelfieCustomizationConfig, SelfieScannerResult>.testMe() {
    // The cast assumes the receiver is a CcrConfigurationStep; any other implementation throws
    // ClassCastException before the debug check runs.
    if (!(this as CcrConfigurationStep<*, *, *>).isDebugBuild()) {
        throw IllegalStateException("testMe() can not be used in builds with release configuration!")
    }

    // The completion callback is empty, so the flow's result is discarded.
    this.configure().present { }
}
