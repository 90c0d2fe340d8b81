/*
 * A fixed sample of five three-letter country codes, each paired with document types, which the
 * CDR testMe() flow passes as its country and document list.
 */
package com.welrora.orca.core.internal

import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentType

/**
 * The supported countries that the products' testMe() flows use.
 */
internal object TestDocumentListSource {
    /**
     * Initialized once on first access and shared by every caller; listOf keeps it read-only.
     */
    val documentList: List<CountryNetworkModel> = listOf(
        CountryNetworkModel("DEU", listOf(DocumentType.PASSPORT, DocumentType.ID_CARD, DocumentType.RESIDENCE_PERMIT)),
        CountryNetworkModel("NLD", listOf(DocumentType.PASSPORT, DocumentType.ID_CARD, DocumentType.DUTCH_DRIVERS_LICENSE)),
        CountryNetworkModel("FRA", listOf(DocumentType.PASSPORT, DocumentType.FRENCH_ID_CARD)),
        CountryNetworkModel("ESP", listOf(DocumentType.PASSPORT, DocumentType.ID_CARD)),
        CountryNetworkModel("ITA", listOf(DocumentType.PASSPORT, DocumentType.ID_CARD, DocumentType.PAPER_ID))
    )
}
