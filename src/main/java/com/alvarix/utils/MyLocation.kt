package com.alvarix.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/** The device's position from its LocationManager: the last known fix, else the next update of an enabled provider. */
class MyLocation {
    abstract class LocationResult {
        abstract fun gotLocation(location: Location?)
    }

    /** Returns false (and calls back nothing) when no location provider is enabled or permission is missing. */
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, result: LocationResult): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
        if (providers.isEmpty()) return false
        return try {
            val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (last != null) {
                result.gotLocation(last)
            } else {
                manager.requestLocationUpdates(providers.first(), 0L, 0f, object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        manager.removeUpdates(this)
                        result.gotLocation(location)
                    }
                }, Looper.getMainLooper())
            }
            true
        } catch (e: SecurityException) {
            false
        }
    }
}
