/*
 * Checks DocumentBridge results for a passport scan. On success it checks the saved images and
 * parsed MRZ. On failure it checks the codes for a cancel, an expired passport and images that
 * cannot be written. Each scan takes two queued StandInCamera frames, the first with MRZ text.
 * setUp empties the queue so every test starts with no frames. failCode runs the bridge on a fresh
 * or given activity and reads errorCode from the failure JSON.
 */
package com.welrora.adapters.document

import android.app.Activity
import com.welrora.testing.bitmap
import com.welrora.testing.newActivity
import com.welrora.testing.runBridge
import com.welrora.vision.internal.StandInCamera
import java.io.File
import java.net.URI
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentBridgeTest {
    /**
     * First MRZ line only; each test appends its own second line to vary the document's dates.
     */
    private val names = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\n"
    /**
     * supportedCountries is empty here, and the UTO passport is still expected to pass.
     */
    private val config = """{"configuration": {"documentType": "passport", "supportedCountries": []}}"""

    @Before
    fun setUp() = StandInCamera.clear()

    private fun failCode(activity: Activity = newActivity()): Int =
        JSONObject(runBridge(DocumentBridge(), config, activity).failure!!).getInt("errorCode")

    @Test
    fun passportScanGivesItsImagesTypeAndMrz() {
        StandInCamera.queue(bitmap(), names + "C01X00T478UTO7408122F3404159<<<<<<<<<<<<<<00")
        StandInCamera.queue(bitmap())
        val json = JSONObject(runBridge(DocumentBridge(), config).success!!)
        val scans = json.getJSONArray("documentScans")
        assertEquals(2, scans.length())
        (0 until 2).forEach { assertTrue(File(URI(scans.getJSONObject(it).getString("image"))).exists()) }
        // The second scan is expected to be reported as an angled front side.
        assertEquals("front true", scans.getJSONObject(1).getJSONObject("metadata").let {
            it.getString("fileSide") + " " + it.getBoolean("isAngled")
        })
        assertEquals("passport", json.getString("documentType"))
        assertEquals("C01X00T47", json.getJSONObject("mrtdMrzInfo").getString("documentNumber"))
    }

    @Test
    fun cancelExpiredPassportAndUnwritableImageGiveTheirFailJson() {
        // No frames are queued yet, so the run ends as a cancel with 102.
        assertEquals(102, failCode())
        // This second line differs from the valid one in its expiry fields, and the run fails with
        // 200.
        StandInCamera.queue(bitmap(), names + "C01X00T478UTO7408122F2004150<<<<<<<<<<<<<<02")
        StandInCamera.queue(bitmap())
        assertEquals(200, failCode())
        // A file where the images' folder belongs: no image can be written.
        val activity = newActivity().apply { File(filesDir, "welrora").writeText("") }
        StandInCamera.queue(bitmap(), names + "C01X00T478UTO7408122F3404159<<<<<<<<<<<<<<00")
        StandInCamera.queue(bitmap())
        // The MRZ is the same valid one as in the success test, so only the blocked images folder
        // separates this run from success, giving 104.
        assertEquals(104, failCode(activity))
    }
}
