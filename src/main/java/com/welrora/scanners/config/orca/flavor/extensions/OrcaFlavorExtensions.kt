package com.welrora.scanners.config.orca.flavor.extensions

import android.content.Context
import android.graphics.Color
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.scanners.config.orca.flavor.OrcaFlavorConfig

/**
 * The product's flavor for this config; [context] is the one that the product runs in.
 */
fun OrcaFlavorConfig.toOrcaFlavor(context: Context): OrcaFlavor =
    OrcaFlavor(
        primaryColor = primaryColor?.let(Color::parseColor),
        backgroundColor = backgroundColor?.let(Color::parseColor),
        textColor = textColor?.let(Color::parseColor)
    )
