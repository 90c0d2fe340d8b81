package com.welrora.orca.internal

import android.content.Context
import com.welrora.kyc.KycInfo
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.document.fillPrimaryDocument
import com.welrora.orca.document.fillSecondaryDocument
import com.welrora.orca.kyc.KycConfig
import com.welrora.orca.kyc.KycDocumentFlowConfig
import com.welrora.orca.kyc.KycFlow
import com.welrora.orca.kyc.public
import com.welrora.orca.nfc.NfcNotSupported
import com.welrora.orca.nfc.fillNfc
import com.welrora.orca.nfc.nfcConfig
import com.welrora.orca.selfie.fillSelfie
import com.welrora.vision.internal.DocumentConfigInternal

/**
 * The KYC product: runs the config's flows in order and fills one [KycInfo], starting from the
 * prefilled info that the config's data delegate gives. The first flow that fails ends the
 * product with its error. Steps that need no device (address, contacts, TIN) leave the info as
 * it is.
 */
internal class KycFlowSource : CcrSource<KycConfig, KycInfo> {

    override suspend fun produce(
        context: Context,
        config: KycConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<KycInfo> {
        val kycInfo = config.dataDelegate?.prefilledKycInfo() ?: KycInfo()
        for (flow in config.flows) {
            runCatching { run(flow, kycInfo, context, customization, settings) }
                .onFailure { return Result.failure(it.toKycProductError().public) }
        }
        return Result.success(kycInfo)
    }

    private suspend fun run(
        flow: KycFlow,
        kycInfo: KycInfo,
        context: Context,
        customization: ProductCustomization,
        settings: CcrSettings
    ) {
        when (flow) {
            is KycFlow.Selfie -> kycInfo.fillSelfie(SelfieScanSession(context, flow.config).scan().getOrThrow())
            is KycFlow.Document -> scanDocument(flow.config, kycInfo, context, customization, settings)
            KycFlow.Location -> kycInfo.metadata = kycInfo.metadata.copy(location = context.lastKnownCoordinate())
            KycFlow.ProofOfAddress -> kycInfo.fillSecondaryDocument(
                DocumentScanSession(context, DocumentConfigInternal(documentType = null), emptyList(), singlePage = true).scan().getOrThrow()
            )
            KycFlow.Address, KycFlow.Contacts, is KycFlow.Tin -> Unit
        }
    }

    /**
     * The document, then, with [KycDocumentFlowConfig.includeNfcFlow], its chip, opened with the
     * key that the document's MRZ gives. The chip read is left out where the phone has no NFC or
     * the MRZ gives no key.
     */
    private suspend fun scanDocument(
        config: KycDocumentFlowConfig,
        kycInfo: KycInfo,
        context: Context,
        customization: ProductCustomization,
        settings: CcrSettings
    ) {
        val internalConfig = DocumentConfigInternal(documentType = null, includeAngledSteps = config.includeAngledSteps)
        val document = DocumentScanSession(context, internalConfig, config.supportedCountries).scan().getOrThrow()
        kycInfo.fillPrimaryDocument(document)
        val nfcConfig = document.nfcConfig
        if (config.includeNfcFlow && nfcConfig != null) {
            val chip = NfcSessionSource().produce(context, nfcConfig, customization, settings)
            if (chip.exceptionOrNull() != NfcNotSupported) kycInfo.fillNfc(chip.getOrThrow())
        }
    }
}
