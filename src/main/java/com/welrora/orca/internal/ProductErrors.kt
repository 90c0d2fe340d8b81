/*
 * Declares the internal failures of the selfie and document scans, the public KYC error and the
 * CCR outcome, with every error extending Throwable so it can travel inside Result.failure.
 */
package com.welrora.orca.internal

import com.welrora.vision.document.DocumentValidationError

/**
 * Only Canceled has a public selfie form, and every other case reaches callers of the selfie
 * product as Unexpected carrying its text.
 */
internal sealed class InternalSelfieError(message: String? = null) : Throwable(message) {
    object Canceled : InternalSelfieError("Selfie canceled")
    class ScannerFailure(reason: String) : InternalSelfieError(reason)
    class ProcessingFailure(reason: String) : InternalSelfieError(reason)
    class InternalFailure(reason: String) : InternalSelfieError(reason)
}

internal sealed class DocumentProductError(message: String? = null) : Throwable(message) {
    object Cancellation : DocumentProductError("Document scan canceled")
    object Internal : DocumentProductError("Internal document error")
    object NonPublic : DocumentProductError("Non-public document error")
    /**
     * Its message is the enum name, so the Unexpected that DocumentProcessor builds from
     * toString() for a non-public rule still names that rule.
     */
    class Validation(val documentValidationError: DocumentValidationError) : DocumentProductError(documentValidationError.name)
}

/**
 * Public, unlike the others: KycFlowSource maps it to the public KYC error, and toKycProductError
 * returns one unchanged.
 */
sealed class KycProductError(message: String? = null) : Throwable(message) {
    object Cancel : KycProductError("KYC canceled")
    object Expired : KycProductError("Document expired")
    object InvalidType : KycProductError("Document type invalid")
    object UnsupportedType : KycProductError("Document type not supported")
    object UnsupportedCountry : KycProductError("Issuing country not supported")
    object UnsupportedNationality : KycProductError("Nationality not supported")
    object NotAdult : KycProductError("Person not adult")
    class Failure(override val message: String) : KycProductError(message)
}

internal sealed class CcrOutcome {
    object CanceledOutcome : CcrOutcome()
}
