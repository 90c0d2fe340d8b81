/*
 * Runs CdrBridge with a configuration that allows passports from one issuing country only. setUp
 * queues two frames on StandInCamera, the first carrying a passport MRZ and the second a plain
 * image, so each run finds a document scan followed by a further frame. The document and person
 * values the tests expect are those carried by that MRZ.
 */
package com.welrora.adapters.cdr

import com.welrora.testing.bitmap
import com.welrora.testing.runBridge
import com.welrora.vision.internal.StandInCamera
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CdrBridgeTest {

    private val passportMrz = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nC01X00T478UTO7408122F3404159<<<<<<<<<<<<<<00"

    @Before
    fun setUp() {
        StandInCamera.clear()
        StandInCamera.queue(bitmap(), passportMrz)
        StandInCamera.queue(bitmap())
    }

    /**
     * Builds the bridge configuration with a single supported country that allows only passports;
     * the country code is inserted into the JSON text as given.
     */
    private fun config(country: String) =
        """{"configuration": {"supportedCountries": [{"countryCode": "$country", "documentTypes": ["passport"]}]}}"""

    @Test
    fun `a re-checked passport gives its document and person`() {
        val json = JSONObject(runBridge(CdrBridge(), config("UTO")).success!!)

        val document = json.getJSONObject("document")
        assertEquals("passport C01X00T47 2034-04-15", "${document.getString("type")} ${document.getString("number")} ${document.getString("expirationDate")}")
        // Both queued frames end up as document images.
        assertEquals(2, document.getJSONArray("images").length())
        val person = json.getJSONObject("person")
        assertEquals("ANNA MARIA ERIKSSON 1974-08-12", "${person.getString("firstName")} ${person.getString("lastName")} ${person.getString("birthDate")}")
    }

    @Test
    fun `an issuing country outside the supported ones gives its fail JSON`() {
        // The queued MRZ names UTO as issuer, so allowing only DEU makes the run fail with 203.
        assertEquals(203, JSONObject(runBridge(CdrBridge(), config("DEU")).failure!!).getInt("errorCode"))
    }
}
