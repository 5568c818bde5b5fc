/*
 * Returns a callback that sets showLoading and isCurrentLocation to true and fetchOnlyLocation to
 * false.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState

/**
 * The states change only when the returned lambda runs, not when this function is called.
 */
internal fun RequestLocationAction(
    showLoading: MutableState<Boolean>,
    fetchOnlyLocation: MutableState<Boolean>,
    isCurrentLocation: MutableState<Boolean>
): () -> Unit = {
    showLoading.value = true
    fetchOnlyLocation.value = false
    isCurrentLocation.value = true
}
