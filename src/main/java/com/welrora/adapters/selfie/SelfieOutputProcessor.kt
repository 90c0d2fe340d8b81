/*
 * Contract for turning a selfie scan result into a JSON string.
 */
package com.welrora.adapters.selfie

import com.welrora.vision.selfie.SelfieScannerResult

interface SelfieOutputProcessor {
    fun handle(result: Result<SelfieScannerResult>): String
}
