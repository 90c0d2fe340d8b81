/*
 * Parses sample MRZ text with MrzParser and checks the fields, dates and validation errors of a
 * three-line TD1 ID card, a two-line TD3 passport and a one-line driving licence. It also checks
 * that text which is not an MRZ gives null. Errors are provoked by overwriting single check digits
 * in the passport's second line. Dates are compared as SHORT-formatted UTC strings.
 */
package com.welrora.core.mrz

import com.welrora.adapters.common.DateFormat
import com.welrora.core.mrz.MrtdMrzInfoValidationError.INVALID_BIRTH_DATE
import com.welrora.core.mrz.MrtdMrzInfoValidationError.INVALID_COMPOSITE
import com.welrora.core.mrz.MrtdMrzInfoValidationError.INVALID_DOCUMENT_NUMBER
import com.welrora.core.mrz.MrtdMrzInfoValidationError.INVALID_EXPIRATION_DATE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MrzParserTest {
    /**
     * A TD3 passport: two lines of 44 characters each, with valid check digits at indexes 9, 19,
     * 27 and 43 of the second line.
     */
    private val td3 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10"

    /**
     * The cast fails the test if the text parses to another kind of MRZ or to null.
     */
    private fun mrtd(text: String) = MrzParser.parse(text) as MrtdMrzInfo

    /** The errors of [td3] with the character at [index] of its second line set to [char]. */
    private fun errors(index: Int, char: Char) = mrtd(td3.replaceRange(45 + index, 46 + index, "$char")).validationErrors

    @Test
    fun readsLayoutsWithCheckDigits() {
        // Surrounding spaces and blank lines do not stop the parse.
        val passport = mrtd(" \n$td3 \n\n")
        assertEquals(listOf("ERIKSSON") to listOf("ANNA", "MARIA"), passport.lastNames to passport.firstNames)
        assertEquals(listOf("P", "UTO", "L898902C3", "UTO", "ZE184226B"), with(passport) {
            listOf(documentCode, issuingCountry, documentNumber, nationality, optionalData)
        })
        assertEquals("1974-08-12 2012-04-15", passport.dates())
        assertEquals(emptyList<Any>(), passport.validationErrors)
        // Index 9 is the check digit of document number L898902C3, so a wrong digit fails that
        // field and also the composite check, which spans it.
        assertEquals(listOf(INVALID_DOCUMENT_NUMBER, INVALID_COMPOSITE), errors(9, '7'))
        assertEquals(listOf(INVALID_BIRTH_DATE, INVALID_COMPOSITE), errors(19, '3'))
        assertEquals(listOf(INVALID_EXPIRATION_DATE, INVALID_COMPOSITE), errors(27, '8'))
        // Index 43 is the composite check digit itself, so only the composite fails.
        assertEquals(listOf(INVALID_COMPOSITE), errors(43, '1'))
        // Month 13 cannot be parsed, so the birth date falls back to the epoch and
        // INVALID_BIRTH_DATE is listed first.
        assertEquals("1970-01-01", DateFormat.SHORT.toUtcDateFormat(mrtd(td3.replace("740812", "741312")).birthDate))
        assertEquals(INVALID_BIRTH_DATE, mrtd(td3.replace("740812", "741312")).validationErrors.first())

        // A TD1 card has three 30-character lines; the 7 after D23145890 is its check digit.
        val idCard = mrtd("I<UTOD231458907<<<<<<<<<<<<<<<\n7408122F3404159UTO<<<<<<<<<<<2\nERIKSSON<<ANNA<MARIA<<<<<<<<<<")
        assertEquals("D23145890 1974-08-12 2034-04-15", idCard.documentNumber + " " + idCard.dates())
        assertEquals(emptyList<Any>(), idCard.validationErrors)

        val licence = MrzParser.parse("D1NLD1234567890ABCDEFGHIJKLMN5") as IdlMrzInfo
        assertEquals(listOf("NLD", "1234567890"), listOf(licence.issuingCountry, licence.documentNumber))
        assertEquals(emptyList<Any>(), licence.validationErrors)
        // Changing the licence's last character from 5 to 4 breaks its single check digit.
        assertEquals(
            listOf(IdlMrzInfoValidationError.INVALID_CHECK_DIGIT),
            (MrzParser.parse("D1NLD1234567890ABCDEFGHIJKLMN4") as IdlMrzInfo).validationErrors
        )

        // Lines that do not form an MRZ layout give null instead of a partial result.
        assertNull(MrzParser.parse("REPUBLIC OF UTOPIA\nP<UTOERIKSSON<<ANNA"))
    }

    private fun MrtdMrzInfo.dates() =
        DateFormat.SHORT.toUtcDateFormat(birthDate) + " " + DateFormat.SHORT.toUtcDateFormat(expirationDate)
}
