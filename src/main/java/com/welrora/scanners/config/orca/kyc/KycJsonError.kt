/*
 * KYC flow errors as JSON errors, with codes 400 to 402.
 */
package com.welrora.scanners.config.orca.kyc

import com.welrora.orca.kyc.KycError
import com.welrora.scanners.config.orca.common.JsonError

sealed class KycJsonError(errorCode: Int, errorDescription: String) : JsonError(errorCode, errorDescription) {
    object MissingOrcaDocumentConfig : KycJsonError(400, "A document flow step needs a documentConfig")
    object MissingOrcaTinConfig : KycJsonError(401, "A TIN flow step needs a tinConfig")
    /**
     * The description ends with the KycError's simple class name.
     */
    class KycFailed(error: KycError) : KycJsonError(402, "KYC failed: ${error::class.simpleName}")
}
