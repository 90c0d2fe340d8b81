/*
 * The configure, customize and present chain is built from immutable step objects. Configure pairs
 * the config with the default customization, and customize replaces only the customization.
 * Present then runs the result factory in a coroutine on the main dispatcher.
 */
package com.welrora.orca.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import com.welrora.orca.core.OnProductCompleted
import com.welrora.orca.core.ProductConfig
import com.welrora.orca.core.ProductConfigurationStep
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.core.ProductCustomizationStep
import com.welrora.orca.core.ProductPresentationStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The steps that every product goes through: configure, customize, present. Presenting runs the
 * product's source on the main thread and hands its result to the callback there.
 */
internal class CcrConfigurationStep<CONFIG : ProductConfig, CUSTOMIZATION : ProductCustomization, RESULT_TYPE>(
    private val context: Context,
    private val ccrResultFactory: CcrResultFactory<CONFIG, RESULT_TYPE>,
    private val customizationConfig: CUSTOMIZATION,
    private val ccrSettings: CcrSettings
) : ProductConfigurationStep<CONFIG, CUSTOMIZATION, RESULT_TYPE> {

    /**
     * True when the host app is marked debuggable, which the testMe() shortcuts check.
     */
    fun isDebugBuild(): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    override fun configure(config: CONFIG): ProductCustomizationStep<CUSTOMIZATION, RESULT_TYPE> =
        Customization(config, customizationConfig)

    private inner class Customization(
        private val config: CONFIG,
        private val customization: CUSTOMIZATION
    ) : ProductCustomizationStep<CUSTOMIZATION, RESULT_TYPE> {

        // Returns a new step that keeps this.config, so a second customize call replaces the
        // earlier customization rather than merging with it.
        override fun customize(config: CUSTOMIZATION): ProductPresentationStep<RESULT_TYPE> =
            Customization(this.config, config)

        override fun present(callback: OnProductCompleted<RESULT_TYPE>) {
            // Each call makes its own scope, and nothing here cancels it, so calling present twice
            // runs the product twice.
            CoroutineScope(Dispatchers.Main).launch {
                callback.onResult(ccrResultFactory.create(context, config, customization, ccrSettings))
            }
        }
    }
}
