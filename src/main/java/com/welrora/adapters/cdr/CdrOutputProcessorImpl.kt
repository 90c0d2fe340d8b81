/*
 * Converts a finished CDR product Result into a JSON string or a thrown JsonError. On success the
 * value is expected to be a CdrResult, whose document and person are mapped to serializable models
 * and encoded together. On failure, CdrError subtypes are translated into common or document JSON
 * errors, which CdrBridge catches and turns into failure output.
 */
package com.welrora.adapters.cdr

import android.content.Context
import com.welrora.adapters.kyc.DocumentModelMapperImpl
import com.welrora.adapters.kyc.PersonModelMapperImpl
import com.welrora.adapters.serialization.json
import com.welrora.orca.cdr.Canceled
import com.welrora.orca.cdr.CdrError
import com.welrora.orca.cdr.CdrResult
import com.welrora.orca.cdr.DocumentExpired
import com.welrora.orca.cdr.DocumentTypeInvalid
import com.welrora.orca.cdr.DocumentTypeNotSupported
import com.welrora.orca.cdr.IssuingCountryNotSupported
import com.welrora.orca.cdr.NationalityNotSupported
import com.welrora.orca.cdr.PersonNotAdult
import com.welrora.orca.cdr.Unexpected
import com.welrora.scanners.config.orca.common.CommonJsonError
import com.welrora.scanners.config.orca.common.JsonError
import com.welrora.scanners.config.orca.document.DocumentJsonError
import com.welrora.scanners.config.orca.kyc.model.DocumentModel
import com.welrora.scanners.config.orca.kyc.model.PersonModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

internal class CdrOutputProcessorImpl(private val context: Context): CdrOutputProcessor {

    /**
     * Holds the success output, encoded as one object with document and person fields.
     */
    @Serializable
    private data class CdrResultContainer(
        val document: DocumentModel,
        val person: PersonModel
    )

    override fun handle(result: Result<*>): String {
        val exception = result.exceptionOrNull()
        if (exception == null) {
            // If a successful value is not a CdrResult, this cast throws ClassCastException.
            // CdrBridge's generic catch then reports it as a result serialization error.
            val cdrProductResult: CdrResult = result.getOrNull() as CdrResult
            val resultContainer = CdrResultContainer(
                document = DocumentModelMapperImpl(context).map(cdrProductResult.document),
                person = PersonModelMapperImpl().map(cdrProductResult.person)
            )

            return json.encodeToString(resultContainer)

        } else {
            if (exception is CdrError) {
                // This when is used as an expression without an else, so it must cover every
                // CdrError subtype, and a new subtype needs a branch here. Only Unexpected keeps
                // its reason; every other branch maps to a fixed error.
                throw when(exception) {
                    is Canceled -> CommonJsonError.UserCanceled
                    is Unexpected -> CommonJsonError.Unexpected(exception.reason)
                    is DocumentExpired -> DocumentJsonError.DocumentExpired
                    is DocumentTypeInvalid -> DocumentJsonError.DocumentTypeInvalid
                    is DocumentTypeNotSupported -> DocumentJsonError.DocumentTypeNotSupported
                    is IssuingCountryNotSupported -> DocumentJsonError.IssuingCountryNotSupported
                    is NationalityNotSupported -> DocumentJsonError.NationalityNotSupported
                    is PersonNotAdult -> DocumentJsonError.PersonNotAdult
                }
            } else {
                // A failure that is not a CdrError is still reported as Unexpected, with the
                // exception's string form embedded in the message.
                throw CommonJsonError.Unexpected("Cdr product finished with error which is not CdrError: $exception")
            }
        }
    }
}
