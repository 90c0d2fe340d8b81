package com.welrora.orca.selfie

import com.welrora.kyc.Attachment
import com.welrora.kyc.KycInfo
import com.welrora.vision.selfie.SelfieScannerResult

internal fun Attachment.Selfie.fill(result: SelfieScannerResult) {
    image = result.image.full
    timestamp = result.metadata.timestamp.time
    location = result.metadata.location

    videoRecording = result.videoRecording
}

/**
 * KycInfo extension to fill the selfie object with the Scanner's result
 */
fun KycInfo.fillSelfie(result: SelfieScannerResult) {
    // Replaces any existing selfie on this KycInfo with a new attachment filled from the result.
    selfie = Attachment.Selfie().apply {
        fill(result)
    }
}
