/*
 * Sealed set of KYC flow steps; object cases carry no settings, class cases wrap their own config.
 */
package com.welrora.orca.kyc

import com.welrora.orca.selfie.SelfieConfig

public sealed class KycFlow {
    public data object ProofOfAddress : KycFlow()
    public data object Address : KycFlow()
    public data object Location  : KycFlow()
    public data object Contacts  : KycFlow()
    /**
     * KycConfig's default flows build this from its documentList.
     */
    public data class Document(val config: KycDocumentFlowConfig): KycFlow()
    public data class Selfie(val config: SelfieConfig): KycFlow()
    public data class Tin(val config: KycTinFlowConfig): KycFlow()
}
