/*
 * Starts the document scanner from the bridge's config. It either runs test mode, or configures
 * the product with a document type and supported countries, adds a flavor and presents it so that
 * the callback gets the DocumentScannerResult.
 */
package com.welrora.scanners.config.orca.document

import android.content.Context
import com.welrora.orca.Orca
import com.welrora.orca.core.OnProductCompleted
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.orca.document.DocumentCustomizationConfig
import com.welrora.orca.document.document
import com.welrora.orca.document.testMe
import com.welrora.scanners.config.orca.flavor.extensions.toOrcaFlavor
import com.welrora.vision.document.DocumentScannerResult

object DocumentLauncher {

    fun launch(activity: Context, config: DocumentStandaloneConfig, callback: OnProductCompleted<DocumentScannerResult>) {
        val configurationStep = Orca.document(activity)
        // Here enableTestMe is a non-null Boolean, so no null check is needed, unlike in the CDR
        // and selfie launchers.
        if (config.enableTestMe) {
            configurationStep.testMe()
        } else {
            // Outside test mode a configuration must be present, or the !! throws.
            val configuration = config.configuration!!
            // Falls back to the default OrcaFlavor when there is no customization or no flavor.
            val orcaFlavor = config.customization?.flavor?.toOrcaFlavor(activity) ?: OrcaFlavor()
            configurationStep.configure(
                com.welrora.orca.document.DocumentConfig(configuration.documentType, configuration.supportedCountries)
            ).customize(DocumentCustomizationConfig(orcaFlavor)).present(callback)
        }
    }
}
