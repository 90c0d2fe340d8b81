/*
 * Tests DocumentValidator.validate, which takes parsed MRZ data, an optional expected document
 * type and the supported countries, and returns the first rule broken, or null. Each case changes
 * one field of a valid UTO passport so that it breaks exactly one rule.
 */
package com.welrora.orca.internal

import com.welrora.core.CountryNetworkModel
import com.welrora.core.DocumentType
import com.welrora.core.DocumentType.FRENCH_ID_CARD
import com.welrora.core.DocumentType.ID_CARD
import com.welrora.core.DocumentType.PASSPORT
import com.welrora.core.mrz.MrtdMrzInfo
import com.welrora.core.mrz.MrzParser
import com.welrora.vision.document.DocumentValidationError.DOCUMENT_EXPIRED
import com.welrora.vision.document.DocumentValidationError.DOCUMENT_TYPE_INVALID
import com.welrora.vision.document.DocumentValidationError.DOCUMENT_TYPE_NOT_SUPPORTED
import com.welrora.vision.document.DocumentValidationError.ISSUING_COUNTRY_NOT_SUPPORTED
import com.welrora.vision.document.DocumentValidationError.NATIONALITY_NOT_SUPPORTED
import com.welrora.vision.document.DocumentValidationError.PERSON_NOT_ADULT
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentValidatorTest {
    private val passport = MrzParser.parse(
        "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nC01X00T478UTO7408122F3404159<<<<<<<<<<<<<<00"
    ) as MrtdMrzInfo
    /**
     * One day in milliseconds, used to build dates relative to now.
     */
    private val day = 86_400_000L
    private val uto = listOf(CountryNetworkModel("UTO", listOf(PASSPORT)))

    /**
     * The defaults pass: a UTO passport that expires in 2034, expected as PASSPORT, with UTO
     * supporting passports.
     */
    private fun check(mrz: MrtdMrzInfo = passport, type: DocumentType? = PASSPORT, countries: List<CountryNetworkModel> = uto) =
        DocumentValidator.validate(mrz, type, countries)

    @Test
    fun rulesGiveTheFirstError() {
        assertEquals(null, check())
        // An empty country list skips the country and type checks, so the unknown XXX codes still
        // pass.
        assertEquals(null, check(passport.copy(issuingCountry = "XXX", nationality = "XXX"), countries = emptyList()))
        assertEquals(DOCUMENT_EXPIRED, check(passport.copy(expirationDate = Date(System.currentTimeMillis() - day))))
        assertEquals(DOCUMENT_TYPE_INVALID, check(type = ID_CARD))
        assertEquals(ISSUING_COUNTRY_NOT_SUPPORTED, check(passport.copy(issuingCountry = "D")))
        assertEquals(DOCUMENT_TYPE_NOT_SUPPORTED, check(countries = listOf(CountryNetworkModel("UTO", listOf(ID_CARD)))))
        // Nationality D is rejected here but accepted once a DEU entry is added, even one with no
        // document types.
        assertEquals(NATIONALITY_NOT_SUPPORTED, check(passport.copy(nationality = "D")))
        assertEquals(null, check(passport.copy(nationality = "D"), countries = uto + CountryNetworkModel("DEU", emptyList())))
        val frenchIdCard = passport.copy(documentCode = "ID", issuingCountry = "FRA", nationality = "FRA")
        // With no expected type, document code ID issued by FRA counts as FRENCH_ID_CARD, so the
        // country must list that type.
        assertEquals(null, check(frenchIdCard, null, listOf(CountryNetworkModel("FRA", listOf(FRENCH_ID_CARD)))))
        assertEquals(DOCUMENT_TYPE_NOT_SUPPORTED, check(frenchIdCard, null, listOf(CountryNetworkModel("FRA", listOf(PASSPORT)))))
        // Born 17 × 365 days ago, so the holder is under 18.
        assertEquals(PERSON_NOT_ADULT, check(passport.copy(birthDate = Date(System.currentTimeMillis() - 17 * 365 * day))))
    }
}
