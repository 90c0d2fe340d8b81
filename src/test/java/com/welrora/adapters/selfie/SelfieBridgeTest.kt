/*
 * Checks SelfieBridge and Orca's selfie testMe under Robolectric. A successful run needs a queued
 * StandInCamera frame, a video file and a last known location, all set before the bridge runs.
 * With no frame, the scanner ends as a user cancel. testMe depends on the debuggable flag set
 * through setDebuggable. An emptied frame queue after idling the main looper shows that the
 * scanner was presented.
 */
package com.welrora.adapters.selfie

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.welrora.orca.Orca
import com.welrora.orca.selfie.selfie
import com.welrora.orca.selfie.testMe
import com.welrora.testing.bitmap
import com.welrora.testing.runBridge
import com.welrora.testing.setDebuggable
import com.welrora.vision.internal.StandInCamera
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class SelfieBridgeTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StandInCamera.clear()

    @Test
    fun `a captured selfie gives its image file, video and location`() {
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.37; longitude = 4.89; time = 1 }
        // The shadow LocationManager returns this Location as the GPS provider's last known
        // position during the run.
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        StandInCamera.videoFile = File.createTempFile("selfie", ".mp4")
        StandInCamera.queue(bitmap())

        // The configuration carries only a customization block, a nested flavor with a hex colour
        // string.
        val json = JSONObject(runBridge(SelfieBridge(), """{"customization": {"flavor": {"primaryColor": "#0A84FF"}}}""").success!!)

        assertTrue(File(URI(json.getString("image"))).exists())
        assertEquals(StandInCamera.videoFile!!.toURI().toString(), json.getJSONObject("videoRecording").getString("url"))
        assertEquals(52.37, json.getJSONObject("metadata").getJSONObject("location").getDouble("latitude"), 0.0)
    }

    @Test
    fun `a closed camera gives the UserCanceled fail JSON`() {
        val outcome = runBridge(SelfieBridge(), "{}")

        assertNull(outcome.success)
        assertEquals(102, JSONObject(outcome.failure!!).getInt("errorCode"))
    }

    @Test
    fun `testMe throws in a release build and presents in a debug build`() {
        setDebuggable(false)
        // With the build not debuggable, testMe throws IllegalStateException.
        assertTrue(runCatching { Orca.selfie(context).testMe() }.exceptionOrNull() is IllegalStateException)

        setDebuggable(true)
        StandInCamera.queue(bitmap())
        // In a debuggable build testMe returns normally; the scanner runs when the main looper is
        // idled below.
        Orca.selfie(context).testMe()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("testMe presented the scanner, which took the frame", StandInCamera.nextFrame())
    }
}
