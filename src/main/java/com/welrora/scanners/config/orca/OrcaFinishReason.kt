/*
 * Outcome of an Orca run: completed with KYC info, failed with a KYC error, or canceled.
 */
package com.welrora.scanners.config.orca

import com.welrora.kyc.KycInfo
import com.welrora.orca.kyc.KycError

sealed class OrcaFinishReason {
    data class Completed(val kycInfo: KycInfo) : OrcaFinishReason()
    data class Failed(val error: KycError) : OrcaFinishReason()
    @Deprecated("Canceled is deprecated")
    object Canceled : OrcaFinishReason()
}
