/*
 * Turns a location fix into a display address and, unless only the location was wanted, starts a
 * postcode lookup. The fix is geocoded through the context, and the first address line and the
 * postcode are joined. The result is stored only when it has at least three characters. Whether or
 * not an address was found, the loading, current-location and searching flags are cleared at the
 * end, so the screen does not stay in a lookup state.
 */
package com.alvarix.ui.my_addresses

import android.content.Context
import android.location.Location
import androidx.compose.runtime.MutableState
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.utils.MyLocation
import com.alvarix.utils.getAddressByLocation

class AddressLocationResult(private val context: Context, private val baseViewModel: BaseViewModel, private val currentAddress: MutableState<String>, private val fetchOnlyLocation: MutableState<Boolean>, private val isCallSearchPostCodeApi: MutableState<Boolean>, private val showLoading: MutableState<Boolean>, private val isCurrentLocation: MutableState<Boolean>, private val isSearchingLocation: MutableState<Boolean>) : MyLocation.LocationResult() {
    override fun gotLocation(location: Location?) {
        val addressByLocation = if (location != null) context.getAddressByLocation(location.latitude, location.longitude) else null
        if (addressByLocation != null) {
            // Builds "address line, postcode" from the non-empty parts
            val sb = StringBuilder()
            val addressLine = addressByLocation.getAddressLine(0).toNonNullString()
            if (addressLine.isNotEmpty()) {
                sb.append(addressLine)
                sb.append(", ")
            }
            val postalCode = addressByLocation.postalCode.toNonNullString()
            if (postalCode.isNotEmpty()) {
                sb.append(postalCode)
            }
            val address_str = sb.toString()
            // Strips the separator left over when only an address line exists, so "12 High St, "
            // becomes "12 High St".
            val trim = address_str.trim(',', ' ')
            // Results shorter than three characters, such as a lone two-character postcode, are
            // ignored and leave currentAddress unchanged.
            if (trim.toNonNullString() != "" && trim.length >= 3) {
                currentAddress.value = trim
                // AddressLocationEnabled leaves this flag false, so that path also queries
                // postcodes; LocationEnabledCallback sets it true, and that path stops after
                // filling the address.
                if (!fetchOnlyLocation.value) {
                    baseViewModel.getPostCodeListApi(addressByLocation.postalCode.toNonNullString())
                    isCallSearchPostCodeApi.value = true
                }
            }
        }
        showLoading.value = false
        isCurrentLocation.value = false
        isSearchingLocation.value = false
    }
}
