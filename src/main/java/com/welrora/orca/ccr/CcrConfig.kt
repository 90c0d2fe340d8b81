package com.welrora.orca.ccr

import com.welrora.orca.core.ProductConfig

/**
 * Object that is used to configure the CCR product through [Orca].
 * After obtaining the object, chain it to [ProductCustomizationStep.present] to fire up the CCR flow.
 */
data object CcrConfig : ProductConfig
