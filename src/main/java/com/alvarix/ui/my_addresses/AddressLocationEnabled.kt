/*
 * Starts a current-location lookup: turns loading on, flags the location as current, and clears
 * the location-only flag so that a postcode search follows.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState

class AddressLocationEnabled(private val showLoading: MutableState<Boolean>, private val isCurrentLocation: MutableState<Boolean>, private val fetchOnlyLocation: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLoading.value = true
        isCurrentLocation.value = true
        fetchOnlyLocation.value = false
    }
}
