/*
 * Starts the selfie product. It either runs test mode, or is customized with a flavor and
 * presented so that the callback gets the SelfieScannerResult.
 */
package com.welrora.scanners.config.orca.selfie

import android.content.Context
import com.welrora.orca.Orca
import com.welrora.orca.core.OnProductCompleted
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.orca.selfie.SelfieCustomizationConfig
import com.welrora.orca.selfie.customize
import com.welrora.orca.selfie.selfie
import com.welrora.orca.selfie.testMe
import com.welrora.scanners.config.orca.flavor.extensions.toOrcaFlavor
import com.welrora.vision.selfie.SelfieScannerResult

class SelfieLauncherImpl {

    fun launch(activity: Context, config: SelfieConfig, onProductCompleted: OnProductCompleted<SelfieScannerResult>) {
        val configurationStep = Orca.selfie(activity)

        // Only an explicit true enables test mode; it presents with the defaults and drops the result.
        if (config.enableTestMe == true) {
            configurationStep.testMe()
        } else {
            // With no customization or no flavor, the default OrcaFlavor is used.
            val orcaFlavor = config.customization?.flavor?.toOrcaFlavor(activity) ?: OrcaFlavor()
            // Unlike the other products, selfie has no configure step; it goes from customize
            // straight to present.
            configurationStep.customize(SelfieCustomizationConfig(orcaFlavor))
                .present(onProductCompleted)
        }
    }
}
