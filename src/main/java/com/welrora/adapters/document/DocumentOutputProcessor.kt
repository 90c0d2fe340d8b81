/*
 * Declares how a scanner Result is turned into a JSON string.
 */
package com.welrora.adapters.document

import com.welrora.vision.document.DocumentScannerResult

interface DocumentOutputProcessor {
    fun handle(documentResult: Result<DocumentScannerResult>): String
}
