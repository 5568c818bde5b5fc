// Stand-in for Google Play services' location settings client (not rebuilt: it needs Play services on the device).
// It answers from the device's own LocationManager: settings are satisfied when a location provider is enabled.
package com.google.android.gms.location

import android.content.Context
import android.location.LocationManager
import android.os.WorkSource
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class LocationRequest(
    val priority: Int,
    val intervalMillis: Long,
    val minUpdateIntervalMillis: Long,
    val maxUpdateDelayMillis: Long,
    val durationMillis: Long,
    val expirationTime: Long,
    val maxUpdates: Int,
    val minUpdateDistanceMeters: Float,
    val waitForAccurateLocation: Boolean,
    val maxUpdateAgeMillis: Long,
    val granularity: Int,
    val throttleBehavior: Int,
    val bypass: Boolean,
    val workSource: WorkSource,
    val impersonation: Any?,
)

class LocationSettingsRequest private constructor(val locationRequests: List<LocationRequest>) {
    class Builder {
        private val requests = mutableListOf<LocationRequest>()
        fun addLocationRequest(request: LocationRequest) = apply { requests += request }
        fun build() = LocationSettingsRequest(requests.toList())
    }
}

class LocationSettingsStates(val isGpsUsable: Boolean, val isNetworkLocationUsable: Boolean)

class LocationSettingsResponse(val locationSettingsStates: LocationSettingsStates?)

class SettingsClient internal constructor(private val context: Context) {
    /**
     * The request is never read here: any enabled GPS or network provider passes, whereas Play
     * services checks the settings against the request. When location is off, this stub gives a
     * plain ApiException with 8502, where Play services can give a ResolvableApiException that
     * shows an enable dialog.
     */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val states = LocationSettingsStates(
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER), manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        val enabled = states.isGpsUsable || states.isNetworkLocationUsable
        // 8502: LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE
        return if (enabled) Tasks.forResult(LocationSettingsResponse(states))
        else Tasks.forException(ApiException(Status(8502, "Location is turned off")))
    }
}

object LocationServices {
    @JvmStatic
    fun getSettingsClient(context: Context) = SettingsClient(context)
}
