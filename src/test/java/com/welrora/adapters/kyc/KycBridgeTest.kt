/*
 * Runs KycBridge through custom, default, proof-of-address, cancel, failure, test-me and TIN
 * flows. StandInCamera frames are queued in the order the flow's steps use them. A passport scan
 * takes two frames with the MRZ one first, while a selfie or a proof of address takes one. The
 * queue order must follow the flow order, or a step receives the wrong frame. Results are checked
 * on the success or failure JSON, and one result is passed on to
 * FourthlineKycInfoProcessor.validate.
 */
package com.welrora.adapters.kyc

import android.os.Looper
import com.welrora.scanners.config.orca.kyc.KycJsonError
import com.welrora.testing.bitmap
import com.welrora.testing.newActivity
import com.welrora.testing.runBridge
import com.welrora.testing.setDebuggable
import com.welrora.vision.internal.StandInCamera
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KycBridgeTest {

    private val passportMrz = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nC01X00T478UTO7408122F3404159<<<<<<<<<<<<<<00"
    /**
     * A JSON fragment, not a full object, spliced into configurations; it allows only passports
     * issued by UTO, the issuer in passportMrz.
     */
    private val countries = """"supportedCountries": [{"countryCode": "UTO", "documentTypes": ["passport"]}]"""

    @Before
    fun setUp() = StandInCamera.clear()

    private fun queuePassport() {
        StandInCamera.queue(bitmap(), passportMrz)
        StandInCamera.queue(bitmap())
    }

    @Test
    fun `a custom flow of selfie and document fills the prefilled info`() {
        // selfieFlow comes first in flowSteps, so its frame is queued before the passport's two.
        StandInCamera.queue(bitmap())
        queuePassport()
        val config = """{"flowType": "custom", "configuration": {"flowSteps": ["selfieFlow", "documentFlow", "addressFlow"],
            "documentConfig": {"includeNfcFlow": true, "includeAngledSteps": true, "videoDuration": "default", $countries},
            "kycInfo": {"person": {"birthPlace": "Utopia"}, "metadata": {"location": "notProvided"}}}}"""

        val json = JSONObject(runBridge(KycBridge(), config).success!!)

        assertTrue(json.getJSONObject("selfie").has("image"))
        assertEquals("C01X00T47", json.getJSONObject("document").getString("number"))
        // The result merges the prefilled birthPlace with the last name read from the MRZ.
        assertEquals("ERIKSSON Utopia", json.getJSONObject("person").let { "${it.getString("lastName")} ${it.getString("birthPlace")}" })
    }

    @Test
    fun `the default flow scans document and selfie`() {
        // The passport frames go before the selfie frame, matching the order the test name gives
        // for the default flow.
        queuePassport()
        StandInCamera.queue(bitmap())

        val json = JSONObject(runBridge(KycBridge(), """{"flowType": "default", "configuration": {$countries}}""").success!!)

        assertEquals("passport", json.getJSONObject("document").getString("type"))
        assertTrue(json.getJSONObject("selfie").has("image"))
    }

    @Test
    fun `a proof of address without MRZ gives an untyped secondary document that validates`() {
        StandInCamera.queue(bitmap())

        val result = runBridge(KycBridge(), """{"flowType": "custom", "configuration": {"flowSteps": ["proofOfAddressFlow"]}}""").success!!

        val secondary = JSONObject(result).getJSONArray("secondaryDocuments")
        assertEquals(1, secondary.length())
        assertEquals(1, secondary.getJSONObject(0).getJSONArray("images").length())
        assertFalse(secondary.getJSONObject(0).has("type"))
        val errors = FourthlineKycInfoProcessor.validate(result).getJSONArray("validationErrors")
        // Only container 703 must be free of errors; errors under other containers are allowed,
        // since this flow captures no person, selfie or main document.
        assertTrue((0 until errors.length()).none { errors.getJSONObject(it).getJSONObject("containerError").getInt("errorCode") == 703 })
    }

    @Test
    fun `a cancel gives UserCanceled, a failed document KycFailed and test-me runs and a TIN step without tinConfig throws`() {
        // No frame is queued, so the selfie step ends as a cancel and the bridge reports 102.
        assertEquals(102, JSONObject(runBridge(KycBridge(), """{"flowType": "custom", "configuration": {"flowSteps": ["selfieFlow"]}}""").failure!!).getInt("errorCode"))

        queuePassport()
        val unsupported = """{"flowType": "default", "configuration": {"supportedCountries": [{"countryCode": "DEU", "documentTypes": ["passport"]}]}}"""
        // The passport's issuer UTO is outside the allowed DEU, so the document step fails and the
        // KYC run reports 402.
        assertEquals(402, JSONObject(runBridge(KycBridge(), unsupported).failure!!).getInt("errorCode"))

        // The test-me flow is launched with the app marked debuggable.
        setDebuggable(true)
        StandInCamera.queue(bitmap())
        runBlocking { KycBridge().launch(newActivity(), """{"flowType": "testMe"}""", {}, {}) }
        shadowOf(Looper.getMainLooper()).idle()
        // Idling the main looper runs the posted work; an empty queue afterwards shows that a
        // scanner took the frame.
        assertNull("the test-me flow ran the document scanner, which took the frame", StandInCamera.nextFrame())

        val tin = runCatching { runBlocking { KycBridge().launch(newActivity(), """{"flowType": "custom", "configuration": {"flowSteps": ["tinFlow"]}}""", {}, {}) } }
        // The missing tinConfig surfaces as an exception thrown by launch itself, which
        // runCatching captures.
        assertEquals(KycJsonError.MissingOrcaTinConfig, tin.exceptionOrNull())
    }
}
