/*
 * Starts the KYC product from a FlowConfig. The subtype is turned into a KycConfig, or into test
 * mode. The custom flow's steps are mapped to KycFlow values, and then the product is configured,
 * customized with the flavor and presented so that the callback gets the KycInfo.
 */
package com.welrora.scanners.config.orca.kyc

import android.content.Context
import com.welrora.kyc.KycInfo
import com.welrora.orca.Orca
import com.welrora.orca.core.OnProductCompleted
import com.welrora.orca.core.flavor.OrcaFlavor
import com.welrora.orca.kyc.KycConfig
import com.welrora.orca.kyc.KycCustomizationConfig
import com.welrora.orca.kyc.KycDocumentFlowConfig
import com.welrora.orca.kyc.KycFlow
import com.welrora.orca.kyc.KycTinFlowConfig
import com.welrora.orca.kyc.kyc
import com.welrora.orca.kyc.testMe
import com.welrora.orca.selfie.SelfieConfig
import com.welrora.orca.workflow.WorkflowDataDelegate
import com.welrora.scanners.config.orca.flavor.extensions.toOrcaFlavor

object OrcaLauncher {

    /**
     * Throws [KycJsonError.MissingOrcaTinConfig] for a custom flow with a TIN step and no tinConfig.
     */
    fun launch(activity: Context, config: FlowConfig, callback: OnProductCompleted<KycInfo>) {
        // Each launch opens a new configuration step.
        val configurationStep = Orca.kyc(activity)
        // The flow starts from the config's prefilled kycInfo, when it gives one.
        val dataDelegate = config.kycInfo?.let { kycInfo -> WorkflowDataDelegate { kycInfo } }
        // A subclass has to be matched before the else branch, because any config that is not a
        // default or custom one falls into test-me.
        val kycConfig = when (config) {
            is OrcaDefaultFlowConfig -> KycConfig(config.supportedCountries, dataDelegate = dataDelegate)
            is OrcaCustomFlowConfig -> KycConfig(
                documentList = config.documentConfig?.supportedCountries.orEmpty(),
                flows = config.flowSteps.map { it.toKycFlow(config) },
                dataDelegate = dataDelegate
            )
            // A plain FlowConfig is the test-me flow.
            else -> return configurationStep.testMe()
        }
        // Test mode has already returned, so only the configured flows get a flavor. The default
        // OrcaFlavor is used when none is given.
        val orcaFlavor = config.flavor?.toOrcaFlavor(activity) ?: OrcaFlavor()
        configurationStep
            .configure(kycConfig)
            .customize(KycCustomizationConfig(orcaFlavor))
            .present(callback)
    }

    /**
     * Maps one step, reading the document and TIN settings from the config that owns the step.
     */
    private fun OrcaFlowStep.toKycFlow(config: OrcaCustomFlowConfig): KycFlow = when (this) {
        OrcaFlowStep.SELFIE -> KycFlow.Selfie(SelfieConfig())
        OrcaFlowStep.LOCATION -> KycFlow.Location
        OrcaFlowStep.ADDRESS -> KycFlow.Address
        OrcaFlowStep.CONTACT_DETAILS -> KycFlow.Contacts
        OrcaFlowStep.PROOF_OF_ADDRESS -> KycFlow.ProofOfAddress
        // A DOCUMENT step requires documentConfig, or the !! throws. The input processor already
        // reports this case as MissingOrcaDocumentConfig.
        OrcaFlowStep.DOCUMENT -> config.documentConfig!!.let {
            KycFlow.Document(
                KycDocumentFlowConfig(it.supportedCountries, it.includeNfcFlow, it.videoDuration, it.includeAngledSteps)
            )
        }
        // For example, TaxationCountry.ES becomes "es". With no tinConfig the launch fails with
        // MissingOrcaTinConfig.
        OrcaFlowStep.TIN -> KycFlow.Tin(
            KycTinFlowConfig(config.tinConfig?.taxationCountry?.name?.lowercase() ?: throw KycJsonError.MissingOrcaTinConfig)
        )
    }
}
