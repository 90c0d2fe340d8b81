/*
 * Adds the CCR entry points on Orca and on its configuration step. ccr wires a
 * CcrConfigurationStep with a selfie-based result factory, a default flavor and CcrSettings, and
 * may throw JSONException. configure and customize always pass the CcrConfig singleton, and
 * customize goes straight on to presentation.
 */
package com.welrora.orca.ccr

import android.content.Context
import com.welrora.orca.Orca
import com.welrora.orca.core.ProductConfigurationStep
import com.welrora.orca.core.ProductCustomizationStep
import com.welrora.orca.core.ProductPresentationStep
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.orca.internal.CcrConfigurationStep
import com.welrora.orca.internal.CcrResultFactory
import com.welrora.orca.internal.CcrSelfieSource
import com.welrora.orca.internal.CcrSettings
import org.json.JSONException

/**
 * @exclude
 */
@Throws(JSONException::class)
fun Orca.ccr(context: Context): ProductConfigurationStep<CcrConfig, CcrCustomizationConfig, CcrResult> =
    CcrConfigurationStep(context, CcrResultFactory(CcrSelfieSource()), CcrCustomizationConfig(OrcaFlavor()), CcrSettings(context, true))

/**
 * @exclude
 */
fun ProductConfigurationStep<CcrConfig, CcrCustomizationConfig, CcrResult>.configure(): ProductCustomizationStep<CcrCustomizationConfig, CcrResult> =
    configure(CcrConfig)

/**
 * @exclude
 */
fun ProductConfigurationStep<CcrConfig, CcrCustomizationConfig, CcrResult>.customize(config: CcrCustomizationConfig): ProductPresentationStep<CcrResult> =
    configure(CcrConfig).customize(config)

/**
 * [testMe] is here to assist you in doing a quick check if your integration is configured correctly.
 * It can currently be only used in debug build variants.
 */
@Suppress("unused")
fun ProductConfigurationStep<CcrConfig, CcrCustomizationConfig, CcrResult>.testMe() {
    // The receiver is cast to CcrConfigurationStep to reach isDebugBuild; when that returns false,
    // check throws IllegalStateException with this message.
    check((this as CcrConfigurationStep<*, *, *>).isDebugBuild()) { "testMe() can not be used in builds with release configuration!" }
    // Skips customization and presents with a completion block that ignores the result.
    configure(CcrConfig).present { }
}
