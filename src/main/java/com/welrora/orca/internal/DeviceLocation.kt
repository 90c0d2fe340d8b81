package com.welrora.orca.internal

import android.content.Context
import android.location.LocationManager
import com.welrora.core.Coordinate

/**
 * The newest location that Android knows of any provider, or null when it knows none or the
 * app may not read it.
 */
internal fun Context.lastKnownCoordinate(): Coordinate? {
    val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
    return try {
        locationManager.allProviders
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?.let { Coordinate(it.latitude, it.longitude) }
    } catch (e: SecurityException) {
        null
    }
}
