/*
 * Returning false lets the map run its default marker-tap behaviour.
 */
package com.alvarix.ui.business_information

import com.google.android.gms.maps.model.Marker

object MarkerClickHandler : (Marker) -> Boolean {
    override fun invoke(marker: Marker): Boolean {
        return false
    }
}
