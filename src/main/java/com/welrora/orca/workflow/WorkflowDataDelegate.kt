package com.welrora.orca.workflow

import com.welrora.kyc.KycInfo

/**
 * Hands a KYC flow the info it starts from.
 */
public fun interface WorkflowDataDelegate {
    public fun prefilledKycInfo(): KycInfo?
}
