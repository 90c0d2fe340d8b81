/*
 * Tests NFC reading against StandInNfcChip. A chip is presented with its own
 * NfcScannerSecurityKey, and a read succeeds only when the key built from the bridge configuration
 * opens that chip. enableNfc must run before the bridge, or the bridge fails with 300. setUp
 * removes any presented chip, so each test presents the chip it needs. The last two tests check
 * key matching directly, and the path from a scanned document's nfcConfig through Orca.nfc into
 * KycInfo.fillNfc.
 */
package com.welrora.adapters.nfc

import android.content.pm.PackageManager
import com.welrora.adapters.common.DateFormat
import com.welrora.core.DocumentType
import com.welrora.core.mrz.MrzParser
import com.welrora.kyc.KycInfo
import com.welrora.nfc.NfcDataGroup
import com.welrora.nfc.NfcScannerResult
import com.welrora.nfc.NfcScannerSecurityKey
import com.welrora.nfc.StandInNfcChip
import com.welrora.orca.Orca
import com.welrora.orca.nfc.fillNfc
import com.welrora.orca.nfc.nfc
import com.welrora.orca.nfc.nfcConfig
import com.welrora.testing.bitmap
import com.welrora.testing.idleUntil
import com.welrora.testing.newActivity
import com.welrora.testing.runBridge
import com.welrora.vision.document.DocumentScannerResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import java.io.File
import java.net.URI
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NfcBridgeTest {

    /**
     * A passport MRZ with the same document number and dates as config and chipKey's defaults, so
     * keys built from either match.
     */
    private val mrz = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F3204153ZE184226B<<<<<16"

    private val config = """{"nfcType":"mrtdDefault","configuration":{"documentType":"passport",
        "documentNumber":"L898902C3","birthDate":"1974-08-12","expiryDate":"2032-04-15"}}"""

    private fun day(text: String): Date = DateFormat.SHORT.fromDateFormat(text)

    /**
     * Builds the access key from document number, birth date and expiry; only the number varies
     * between tests.
     */
    private fun chipKey(documentNumber: String = "L898902C3"): NfcScannerSecurityKey =
        NfcScannerSecurityKey.createWithMrtdData(documentNumber, day("1974-08-12"), day("2032-04-15"))

    private fun enableNfc() {
        // Sets both the NFC hardware flag and the FEATURE_NFC system feature before the bridge
        // checks availability.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    private fun failureCode(json: String?): Int = JSONObject(json!!).getInt("errorCode")

    @Before
    fun setUp() = StandInNfcChip.present(null)

    @Test
    fun `a key that opens the presented chip gives its content as JSON`() {
        enableNfc()
        val activity = newActivity()
        assertTrue(NfcBridge().isNfcAvailable(activity))
        val dataGroups = listOf(NfcDataGroup(1, byteArrayOf(0x0A, -1)))
        // This chip holds one data group, a photo and the MRZ, and opens only for chipKey().
        StandInNfcChip.present(StandInNfcChip(chipKey(), dataGroups, bitmap(), mrz))

        val json = JSONObject(runBridge(NfcBridge(), config, activity).success!!)

        assertTrue(File(URI(json.getString("image"))).exists())
        assertEquals("L898902C3", json.getJSONObject("mrzInfo").getString("documentNumber"))
        // Data group bytes come out as lowercase hex, so 0x0A and -1 become "0aff".
        assertEquals("0aff", json.getJSONArray("nfcDataGroups").getJSONObject(0).getString("data"))
    }

    @Test
    fun `a chip that the key does not open fails, and no chip is a cancel`() {
        enableNfc()
        // The chip's key uses a number ending in 4 while config gives one ending in 3, so the read
        // fails with 301.
        StandInNfcChip.present(StandInNfcChip(chipKey("L898902C4")))
        assertEquals(301, failureCode(runBridge(NfcBridge(), config).failure))
        // The second run, with no new chip presented, ends as a cancel with 102.
        assertEquals(102, failureCode(runBridge(NfcBridge(), config).failure))
    }

    @Test
    fun `a phone without NFC is told so`() {
        val activity = newActivity()
        StandInNfcChip.present(StandInNfcChip(chipKey()))
        // enableNfc is not called in this test, so availability is false and the bridge fails with
        // 300 even though a matching chip is presented.
        val availability = NfcOutputProcessorImpl(activity)
            .produceNfcAvailabilityCheckResultJson(NfcBridge().isNfcAvailable(activity))
        assertFalse(availability.getBoolean("isNfcAvailable"))
        assertEquals(300, failureCode(runBridge(NfcBridge(), config, activity).failure))
    }

    @Test
    fun `a key opens a chip of the same kind with the same access data, dates taken as days`() {
        val key = chipKey()
        // A trailing filler in the number and a birth time one hour later still match, because
        // dates are compared as days.
        assertTrue(key.opens(NfcScannerSecurityKey.createWithMrtdData("L898902C3<",
            Date(day("1974-08-12").time + 3_600_000), day("2032-04-15"))))
        // A one-day difference in expiry is enough to refuse the key.
        assertFalse(key.opens(NfcScannerSecurityKey.createWithMrtdData("L898902C3",
            day("1974-08-12"), day("2032-04-16"))))
        // A CAN key does not open an MRTD key, even with the same characters.
        assertFalse(key.opens(NfcScannerSecurityKey.createWithMrtdCanNumber("L898902C3")))
        assertTrue(NfcScannerSecurityKey.createWithMrtdCanNumber("123456")
            .opens(NfcScannerSecurityKey.createWithMrtdCanNumber("123456")))
        // Two IDL MRZ keys that differ only in their last character do not match.
        assertFalse(NfcScannerSecurityKey.createWithIdlMrz("D1NLD15094962111659VV4R7KX54")
            .opens(NfcScannerSecurityKey.createWithIdlMrz("D1NLD15094962111659VV4R7KX55")))
    }

    @Test
    fun `a scanned document's NFC config opens its chip and the read fills the KYC info`() {
        enableNfc()
        // A passport scan result with no images and only the parsed MRZ; nfcConfig builds the chip
        // key from that MRZ.
        val scan = DocumentScannerResult(DocumentType.PASSPORT, emptyList(), MrzParser.parse(mrz), null)
        StandInNfcChip.present(StandInNfcChip(chipKey(), mrz = mrz))
        var result: Result<NfcScannerResult>? = null

        // present delivers the result through the callback, so the test idles until result is set
        // before reading it.
        Orca.nfc(newActivity()).configure(scan.nfcConfig!!).present { result = it }
        idleUntil { result != null }

        // fillNfc copies the chip data into an empty KycInfo: the last name into the person and
        // the number into the document.
        val kycInfo = KycInfo().apply { fillNfc(result!!.getOrThrow()) }
        assertEquals("ERIKSSON", kycInfo.person.lastName)
        assertEquals("L898902C3", kycInfo.document?.number)
    }
}
