/*
 * Writes each new address-line text straight into the shared Compose state.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState

class AddressLineChangedCallback(private val addressLine: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        addressLine.value = value
    }
}
