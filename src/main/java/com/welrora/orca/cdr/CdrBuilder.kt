/*
 * Builds the entry step of the CDR flow on an Orca instance, wrapping CdrProcessor in a result
 * factory with a default-flavor customization. A debug-only testMe() configures that step with the
 * test document list and presents it with an empty completion callback.
 */
package com.welrora.orca.cdr

import android.content.Context

import com.welrora.orca.Orca
import com.welrora.orca.core.ProductConfigurationStep
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.orca.core.internal.TestDocumentListSource
import com.welrora.orca.internal.CcrConfigurationStep
import com.welrora.orca.internal.CcrResultFactory
import com.welrora.orca.internal.CcrSettings
import com.welrora.orca.internal.CdrProcessor

import org.json.JSONException

@Throws(JSONException::class)
fun Orca.cdr(context: Context): ProductConfigurationStep<CdrConfig, CdrCustomizationConfig, CdrResult> {
    // A new step object is built on each call, and the Orca receiver itself is never read or
    // changed.
    return CcrConfigurationStep(context, CcrResultFactory(CdrProcessor()), CdrCustomizationConfig(OrcaFlavor()), CcrSettings(context, true))
}

fun ProductConfigurationStep<CdrConfig, CdrCustomizationConfig, CdrResult>.testMe() {
    // check throws IllegalStateException with this message when the step reports a release build;
    // the cast also requires the receiver to be a CcrConfigurationStep, or it throws
    // ClassCastException.
    check(
        (this as CcrConfigurationStep<*, *, *>).isDebugBuild()
    ) { "testMe() can not be used in builds with release configuration!" }
    this.configure(
        CdrConfig(TestDocumentListSource.documentList)
    ).present { }
}
