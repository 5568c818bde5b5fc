/*
 * Starts the current-location flow from a button press. If fine-location permission is already
 * granted, it calls enableGPS with the resolution launcher and an AddressLocationEnabled callback
 * built from the shared flags. Otherwise it asks the permission launcher for fine location, and
 * handling the result is left to whatever registered that launcher.
 */
package com.alvarix.ui.my_addresses

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

class RequestLocationPermission(private val context: Context, private val resolutionLauncher: ActivityResultLauncher<IntentSenderRequest>, private val launcher: ActivityResultLauncher<String>, private val isFromCurrentLocation: MutableState<Boolean>, private val showLoading: MutableState<Boolean>, private val isCurrentLocation: MutableState<Boolean>, private val fetchOnlyLocation: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Set on both paths; SearchPostcodeRipple clears it when a typed postcode search starts
        // instead.
        isFromCurrentLocation.value = true
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            enableGPS(context, resolutionLauncher, AddressLocationEnabled(showLoading, isCurrentLocation, fetchOnlyLocation))
        } else {
            launcher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION, null)
        }
    }
}
