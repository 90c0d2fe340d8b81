package com.welrora.orca.internal

import android.content.Context
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.document.DocumentConfig
import com.welrora.orca.document.Unexpected
import com.welrora.orca.document.public
import com.welrora.vision.document.DocumentScannerResult
import com.welrora.vision.internal.DocumentConfigInternal

/**
 * The document product: one document scan of the configured type, its failure mapped to the
 * public [com.welrora.orca.document.DocumentError]. A failure without a public form (an MRZ that
 * is not detected, an internal error) becomes [Unexpected].
 */
internal class DocumentProcessor : CcrSource<DocumentConfig, DocumentScannerResult> {
    override suspend fun produce(
        context: Context,
        config: DocumentConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<DocumentScannerResult> {
        val session = DocumentScanSession(context, DocumentConfigInternal(config.type), config.supportedCountries)
        val result = session.scan()
        val error = result.exceptionOrNull() ?: return result
        val isPublic = error == DocumentProductError.Cancellation || (error is DocumentProductError.Validation &&
            error.documentValidationError in DocumentValidator.PUBLIC_ERRORS)
        return Result.failure(if (isPublic) (error as DocumentProductError).public else Unexpected(error.toString()))
    }
}
