/*
 * First step of a product flow: configure() takes the product config and returns the customization
 * step, carrying the customization and result types forward.
 */
package com.welrora.orca.core

interface ProductConfigurationStep<CONFIG : ProductConfig, CUSTOMIZATION : ProductCustomization, RESULT_TYPE> {

    fun configure(config: CONFIG): ProductCustomizationStep<CUSTOMIZATION, RESULT_TYPE>
}
