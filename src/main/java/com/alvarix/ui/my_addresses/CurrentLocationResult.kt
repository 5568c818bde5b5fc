/*
 * Receives a location fix, reverse-geocodes it through the context, and writes a readable address
 * into the shared currentAddress state.
 */
package com.alvarix.ui.my_addresses

import android.content.Context
import android.location.Location

import androidx.compose.runtime.MutableState

import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.utils.MyLocation
import com.alvarix.utils.getAddressByLocation

class CurrentLocationResult(
  private val context: Context,
  private val currentAddress: MutableState<String>,
) : MyLocation.LocationResult() {
  override fun gotLocation(location: Location?) {
    // A null location leaves the previous text in place.
    val addresses =
      location?.let { context.getAddressByLocation(it.latitude, it.longitude) }
    addresses?.let {
      // Joins the first address line and the postal code with ", " and trims commas and spaces at
      // both ends, so line "A" with no postal code gives "A", not "A, ".
      val sb =
        StringBuilder()
          .apply {
            (addresses.getAddressLine(0).toNonNullString().takeIf { it.isNotEmpty() })?.apply {
              append(this)
              append(", ")
            }
            (addresses.postalCode.toNonNullString().takeIf { it.isNotEmpty() })?.apply {
              append(this)
            }
          }
          .toString()
          .trim(',', ' ')
      // Empty results and results shorter than three characters are dropped, so the earlier text
      // stays.
      if (sb.toNonNullString() != "" && sb.length >= 3) {
        currentAddress.value = sb
      }
    }
  }
}
