/*
 * Drives CcrBridge through runBridge against a Robolectric application. StandInCamera supplies the
 * frames and video file, and setLocation supplies the position. Each test sets up camera and
 * location state first, because the bridge reads that state during the run. The success or failure
 * JSON string is then parsed and checked. setUp clears StandInCamera before every test, so queued
 * frames or a video file never carry over between tests.
 */
package com.welrora.adapters.ccr

import android.content.Context
import android.location.LocationManager
import com.welrora.testing.bitmap
import com.welrora.testing.runBridge
import com.welrora.testing.setLocation
import com.welrora.vision.internal.StandInCamera
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class CcrBridgeTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StandInCamera.clear()

    @Test
    fun `a selfie with video and location gives image, video and device metadata`() {
        setLocation(48.1, 11.6)
        StandInCamera.videoFile = File.createTempFile("ccr", ".mp4")
        StandInCamera.queue(bitmap())

        // The "{}" configuration is empty, so the bridge runs with its own defaults; success!!
        // throws if the run ended in failure instead.
        val json = JSONObject(runBridge(CcrBridge(), "{}").success!!)

        assertTrue(File(URI(json.getString("image"))).exists())
        assertEquals(StandInCamera.videoFile!!.toURI().toString(), json.getJSONObject("video").getString("url"))
        val metadata = json.getJSONObject("metadata")
        assertEquals(11.6, metadata.getJSONObject("location").getDouble("longitude"), 0.0)
        assertEquals("1.0.0", metadata.getString("sdkVersion"))
        assertTrue(metadata.has("language") && metadata.has("osCompromised"))
    }

    @Test
    fun `a missing video or location, or a cancel, gives its fail JSON`() {
        setLocation(48.1, 11.6)
        StandInCamera.queue(bitmap())
        // No videoFile has been set since setUp, so this run fails with 103 and a description
        // naming selfieVideoRecording.
        val noVideo = JSONObject(runBridge(CcrBridge(), "{}").failure!!)
        assertEquals(103, noVideo.getInt("errorCode"))
        assertTrue(noVideo.getString("errorDescription").contains("selfieVideoRecording"))

        // Clearing the network provider's last known location removes the position set above, so
        // this run has a video but no device metadata.
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null)
        StandInCamera.videoFile = File.createTempFile("ccr", ".mp4")
        StandInCamera.queue(bitmap())
        assertTrue(JSONObject(runBridge(CcrBridge(), "{}").failure!!).getString("errorDescription").contains("deviceMetadata"))

        // The frame queued above was used by the previous run and none is queued now, so this run
        // ends as a cancel, reported as 102.
        assertEquals(102, JSONObject(runBridge(CcrBridge(), "{}").failure!!).getInt("errorCode"))
    }
}
