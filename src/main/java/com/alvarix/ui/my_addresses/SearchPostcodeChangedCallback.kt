/*
 * Writes each new postcode search text straight into the shared Compose state.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState

class SearchPostcodeChangedCallback(private val searchPostCode: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        searchPostCode.value = value
    }
}
