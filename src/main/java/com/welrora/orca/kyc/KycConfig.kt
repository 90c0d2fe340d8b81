/*
 * Bundles accepted documents, KYC flows and an optional data delegate; only internal code can
 * construct it.
 */
package com.welrora.orca.kyc

import com.welrora.orca.core.ProductConfig
import com.welrora.core.CountryNetworkModel
import com.welrora.orca.selfie.SelfieConfig
import com.welrora.orca.workflow.WorkflowDataDelegate

/**
 * Default flows: a document step from documentList, a default selfie, then location.
 */
public data class KycConfig internal constructor(
    public val documentList: List<CountryNetworkModel>,
    public val flows: List<KycFlow> = listOf(KycFlow.Document(KycDocumentFlowConfig(documentList)), KycFlow.Selfie(SelfieConfig()), KycFlow.Location),
    public val dataDelegate: WorkflowDataDelegate? = null,
) : ProductConfig
