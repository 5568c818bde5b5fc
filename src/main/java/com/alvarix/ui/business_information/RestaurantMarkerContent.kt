/*
 * Places one map marker at the restaurant's source coordinates with a filled location icon, and
 * passes MarkerClickHandler so taps keep the map's default behaviour.
 */
package com.alvarix.ui.business_information

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.alvarix.R
import com.alvarix.model.Restaurant
import com.alvarix.ui.common_widget.bitmapDescriptorFromVector
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

class RestaurantMarkerContent(
    private val restaurant: Restaurant
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val context = LocalContext.current
        // The descriptor is not remembered, so it is rebuilt on every recomposition.
        val locationIcon = bitmapDescriptorFromVector(context, R.drawable.ic_location_filled)
        // A null or non-numeric coordinate falls back to 0.0. For example, "abc" and "12.5" give
        // LatLng(0.0, 12.5).
        Marker(
            state = MarkerState(
                position = LatLng(
                    restaurant.sourcelatitude?.toDoubleOrNull() ?: 0.0,
                    restaurant.sourcelongitude?.toDoubleOrNull() ?: 0.0
                )
            ),
            icon = locationIcon,
            onClick = MarkerClickHandler
        )
    }
}
