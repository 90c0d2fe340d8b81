/*
 * Builds the KYC product configuration step, either standalone from Orca or for a workflow, and
 * adds a test run for debug builds only. Both routes go through kycProductBuilder. It plugs a KYC
 * flow source into the result factory and tags the settings by caller.
 */
package com.welrora.orca.kyc

import android.content.Context
import com.welrora.kyc.KycInfo
import com.welrora.orca.Orca
import com.welrora.orca.core.ProductConfigurationStep
import com.welrora.orca.core.internal.TestDocumentListSource
import com.welrora.orca.internal.CcrConfigurationStep
import com.welrora.orca.internal.CcrResultFactory
import com.welrora.orca.internal.CcrSettings
import com.welrora.orca.internal.KycFlowSource

fun Orca.kyc(
    context: Context
): ProductConfigurationStep<KycConfig, KycCustomizationConfig, KycInfo> =
    kycProductBuilder(context, forWorkflow = false)

/**
 * forWorkflow sets both settings: false gives isOrca true with label "orca", and true gives isOrca
 * false with label "workflow".
 */
internal fun kycProductBuilder(
    context: Context,
    forWorkflow: Boolean
): CcrConfigurationStep<KycConfig, KycCustomizationConfig, KycInfo> =
    CcrConfigurationStep(
        context = context,
        ccrResultFactory = CcrResultFactory(KycFlowSource()),
        customizationConfig = KycCustomizationConfig(),
        ccrSettings = CcrSettings(
            context = context,
            isOrca = !forWorkflow,
            embeddedLabel = if (forWorkflow) "workflow" else "orca"
        )
    )

// Runs the KYC flow with the test document list; not allowed in release builds.
fun ProductConfigurationStep<KycConfig, KycCustomizationConfig, KycInfo>.testMe() {
    (this as CcrConfigurationStep<KycConfig, KycCustomizationConfig, KycInfo>).apply {
        // check throws IllegalStateException with this message when isDebugBuild() is false,
        // before any configuration happens.
        check(isDebugBuild()) { "testMe() can not be used in builds with release configuration!" }
        configure(KycConfig(documentList = TestDocumentListSource.documentList))
            .present { }
    }
}
