package com.welrora.orca.internal

import android.content.Context
import com.welrora.orca.core.ProductCustomization
import com.welrora.orca.document.DocumentConfig
import com.welrora.vision.document.DocumentScannerResult

internal class DocumentProcessor : CcrSource<DocumentConfig, DocumentScannerResult> {
    override suspend fun produce(
        context: Context,
        config: DocumentConfig,
        customization: ProductCustomization,
        settings: CcrSettings
    ): Result<DocumentScannerResult> = TODO("Document scan job")
}
