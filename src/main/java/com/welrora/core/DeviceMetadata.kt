package com.welrora.core

import android.os.Build
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale

/**
 * What the device tells about itself when a product ends. Every value but the location is read
 * from Android and Java on the device itself; nothing is asked of a network.
 */
data class DeviceMetadata(
    val location: Coordinate? = null,
    val ipAddress: String? = deviceIpAddress(),
    val language: String = Locale.getDefault().language,
    val region: String = Locale.getDefault().country,
    val model: String = Build.MODEL ?: "",
    val osVersion: String = Build.VERSION.RELEASE ?: "",
    val sdkVersion: String = SDK_VERSION,
    val osCompromised: Boolean = isDeviceRooted()
) {
    companion object {
        /** This library's version. */
        const val SDK_VERSION = "1.0.0"
    }
}

/**
 * The device's own IPv4 address on an interface that is up and not the loopback, or null.
 */
private fun deviceIpAddress(): String? = try {
    NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        .filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.toList() }
        .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
        ?.hostAddress
} catch (e: Exception) {
    null
}

private val suPaths = listOf(
    "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/app/Superuser.apk",
    "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"
)

/**
 * A device counts as rooted when its build is signed with test keys or an su binary is present.
 */
private fun isDeviceRooted(): Boolean =
    Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
