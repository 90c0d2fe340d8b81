package com.welrora.testing

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.welrora.adapters.common.Bridge
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What a bridge handed back: the JSON of onSuccess or of onFailure. */
data class BridgeOutcome(val success: String?, val failure: String?)

fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

fun bitmap(color: Int = 0xFF3366CC.toInt()): Bitmap =
    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

fun setDebuggable(debuggable: Boolean) {
    val info = RuntimeEnvironment.getApplication().applicationInfo
    info.flags = if (debuggable) info.flags or ApplicationInfo.FLAG_DEBUGGABLE
    else info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
}

/** Gives the phone that last known location. */
fun setLocation(latitude: Double, longitude: Double) {
    val location = Location(LocationManager.NETWORK_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; time = 1 }
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location)
}

/** Idles the main looper until [done] holds, for at most five seconds. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (!done()) Thread.sleep(10)
    }
}

/** Launches [bridge] with [configJson] as the plugin does, and waits for its answer. */
fun runBridge(bridge: Bridge, configJson: String, activity: Activity = newActivity()): BridgeOutcome {
    var success: String? = null
    var failure: String? = null
    runBlocking { bridge.launch(activity, configJson, { success = it }, { failure = it }) }
    idleUntil { success != null || failure != null }
    return BridgeOutcome(success, failure)
}
