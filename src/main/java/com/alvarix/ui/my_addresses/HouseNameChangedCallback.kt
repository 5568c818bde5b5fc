/*
 * Writes each new house-name text straight into the shared Compose state.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState

class HouseNameChangedCallback(private val houseName: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        houseName.value = value
    }
}
