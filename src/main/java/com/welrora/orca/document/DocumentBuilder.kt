/*
 * Builds the entry step of the document-scanning flow on an Orca instance, wrapping
 * DocumentProcessor in a result factory with a default-flavor customization. A debug-only testMe()
 * configures a passport scan with an empty country list and presents it with an empty completion
 * callback.
 */
package com.welrora.orca.document

import android.content.Context

import com.welrora.core.DocumentType
import com.welrora.orca.Orca
import com.welrora.orca.core.ProductConfigurationStep
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.orca.internal.CcrConfigurationStep
import com.welrora.orca.internal.CcrResultFactory
import com.welrora.orca.internal.CcrSettings
import com.welrora.orca.internal.DocumentProcessor
import com.welrora.vision.document.DocumentScannerResult

import org.json.JSONException

@Throws(JSONException::class)
fun Orca.document(context: Context): ProductConfigurationStep<DocumentConfig, DocumentCustomizationConfig, DocumentScannerResult> {
    return CcrConfigurationStep(context, CcrResultFactory(DocumentProcessor()), DocumentCustomizationConfig(OrcaFlavor()), CcrSettings(context, true))
}

fun ProductConfigurationStep<DocumentConfig, DocumentCustomizationConfig, DocumentScannerResult>.testMe() {
    // check throws IllegalStateException outside debug builds; the cast requires the receiver to
    // be a CcrConfigurationStep, or it throws ClassCastException.
    check(
        (this as CcrConfigurationStep<*, *, *>).isDebugBuild()
    ) { "testMe() can not be used in builds with release configuration!" }
    this.configure(
        DocumentConfig(
            DocumentType.PASSPORT, emptyList()
        )
    ).present { }
}
