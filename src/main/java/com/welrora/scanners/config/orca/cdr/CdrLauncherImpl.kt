/*
 * Starts the CDR product from the bridge's config. Orca.cdr opens a configuration step that either
 * runs test mode, or is configured with the supported countries, customized with a flavor and
 * presented so that the callback gets the CdrResult.
 */
package com.welrora.scanners.config.orca.cdr

import android.content.Context
import com.welrora.orca.Orca
import com.welrora.orca.cdr.CdrCustomizationConfig
import com.welrora.orca.cdr.CdrResult
import com.welrora.orca.cdr.cdr
import com.welrora.orca.cdr.testMe
import com.welrora.orca.core.OnProductCompleted
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.scanners.config.orca.flavor.extensions.toOrcaFlavor

class CdrLauncherImpl {

    fun launch(context: Context, config: CdrConfig, completionCallback: OnProductCompleted<CdrResult>) {
        val configurationStep = Orca.cdr(context)

        // Only an explicit true enables test mode; null and false take the configured flow.
        if (config.enableTestMe == true) {
            configurationStep.testMe()
        } else {
            // With no customization or no flavor, the product's default OrcaFlavor is used.
            val orcaFlavor = config.cdrOrcaCustomization?.flavor?.toOrcaFlavor(context) ?: OrcaFlavor()
            // The product's CdrConfig is written with its full name because this package has its
            // own CdrConfig. Outside test mode cdrOrcaConfig must be set, or the !! throws.
            configurationStep.configure(com.welrora.orca.cdr.CdrConfig(config.cdrOrcaConfig!!.supportedCountries))
                .customize(CdrCustomizationConfig(orcaFlavor))
                .present(completionCallback)
        }
    }
}
