/*
 * Launches the Orca SDK's CCR flow: either the test-me step, or configure, customize and present
 * in that order, passing the caller's callback to present.
 */
package com.welrora.scanners.config.orca.ccr

import android.content.Context
import com.welrora.orca.Orca
import com.welrora.orca.ccr.CcrCustomizationConfig
import com.welrora.orca.ccr.CcrResult
import com.welrora.orca.ccr.ccr
import com.welrora.orca.ccr.testMe
import com.welrora.orca.core.OnProductCompleted
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.scanners.config.orca.flavor.extensions.toOrcaFlavor
import org.json.JSONException

class CcrLauncherImpl : CcrLauncher {

    // The SDK's CCR configuration carries no options, so the SDK singleton is used as is.
    private fun CcrConfig.toOrcaCcrConfig(): com.welrora.orca.ccr.CcrConfig = com.welrora.orca.ccr.CcrConfig

    @Throws(JSONException::class)
    override fun launch(context: Context, config: CcrConfig, completionCallback: OnProductCompleted<CcrResult>) {
        val configurationStep = Orca.ccr(context)

        // Only an explicit true takes this branch; null counts as false, and this path neither
        // applies customization nor passes completionCallback.
        if (config.enableTestMe == true) {
            configurationStep.testMe()
        } else {
            // A null customization or a null flavor falls back to a default OrcaFlavor().
            val orcaFlavor = config.customization?.flavor?.toOrcaFlavor(context) ?: OrcaFlavor()
            val orcaConfig = config.toOrcaCcrConfig()
            val customizationConfig = CcrCustomizationConfig(orcaFlavor)

            configurationStep.configure(orcaConfig)
                .customize(customizationConfig)
                .present(completionCallback)
        }
    }

}
