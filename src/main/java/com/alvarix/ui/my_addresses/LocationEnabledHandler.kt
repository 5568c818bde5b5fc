/*
 * Replaces the shown address text with a status message: the not-enabled text when passed false,
 * the searching text when passed true.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState

class LocationEnabledHandler(
  private val currentAddress: MutableState<String>,
) : (Boolean) -> Unit {
  override fun invoke(it: Boolean) {
    currentAddress.value = if (!it) "Device location not enabled" else "Searching for location..."
  }
}
