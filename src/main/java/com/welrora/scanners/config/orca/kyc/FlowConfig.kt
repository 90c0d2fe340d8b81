/*
 * The KYC bridge's config. OrcaLauncher picks the flow from the subtype: OrcaDefaultFlowConfig
 * runs the default flow over its supported countries, OrcaCustomFlowConfig runs its listed steps,
 * and any other FlowConfig runs test-me. kycInfo prefills the flow in both configured cases.
 */
package com.welrora.scanners.config.orca.kyc

import com.welrora.core.CountryNetworkModel
import com.welrora.core.VideoDuration
import com.welrora.kyc.KycInfo
import com.welrora.scanners.config.orca.flavor.OrcaFlavorConfig

/**
 * The KYC bridge's config. A plain FlowConfig is the test-me flow.
 */
open class FlowConfig(
    val kycInfo: KycInfo?,
    val flavor: OrcaFlavorConfig?
)

class OrcaDefaultFlowConfig(
    kycInfo: KycInfo?,
    flavor: OrcaFlavorConfig?,
    val supportedCountries: List<CountryNetworkModel>
) : FlowConfig(kycInfo, flavor)

/**
 * flowSteps are mapped in list order. A DOCUMENT step needs documentConfig, and a TIN step needs
 * tinConfig.
 */
class OrcaCustomFlowConfig(
    kycInfo: KycInfo?,
    flavor: OrcaFlavorConfig?,
    val flowSteps: List<OrcaFlowStep>,
    val documentConfig: OrcaDocumentConfig?,
    val tinConfig: OrcaTinConfig?
) : FlowConfig(kycInfo, flavor)

data class OrcaDocumentConfig(
    val includeNfcFlow: Boolean,
    val includeAngledSteps: Boolean,
    val videoDuration: VideoDuration,
    val supportedCountries: List<CountryNetworkModel>
)

data class OrcaTinConfig(
    val taxationCountry: TaxationCountry
) {
    /**
     * OrcaLauncher passes the lowercased name, so NL becomes "nl".
     */
    enum class TaxationCountry {
        ES,
        IT,
        NL
    }
}

enum class OrcaFlowStep {
    SELFIE,
    LOCATION,
    ADDRESS,
    DOCUMENT,
    CONTACT_DETAILS,
    TIN,
    PROOF_OF_ADDRESS
}

/**
 * flowName is the value of the JSON's flowType key, such as "testMe".
 */
enum class OrcaFlowType(val flowName: String) {
    DEFAULT("default"),
    CUSTOM("custom"),
    STANDALONE_DOCUMENT("standaloneDocument"),
    STANDALONE_SELFIE("standaloneSelfie"),
    TEST_ME("testMe")
}
