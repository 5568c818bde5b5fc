/*
 * Reacts to the device-location check: when location is enabled it flags a location-only search as
 * current; when it is not, it puts a notice in the address field instead.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState

class LocationEnabledCallback(private val isSearchingLocation: MutableState<Boolean>, private val fetchOnlyLocation: MutableState<Boolean>, private val isCurrentLocation: MutableState<Boolean>, private val currentAddress: MutableState<String>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            isSearchingLocation.value = true
            fetchOnlyLocation.value = true
            isCurrentLocation.value = true
            return
        }
        currentAddress.value = "Device location not enabled"
    }
}
