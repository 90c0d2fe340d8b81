/*
 * String keys whose values match CcrConfig and CcrCustomization property names.
 */
package com.welrora.scanners.config.orca.ccr

object CcrKeys {
    const val ENABLE_TEST_ME = "enableTestMe"

    const val CUSTOMIZATION = "customization"

    const val FLAVOR = "flavor"

}
