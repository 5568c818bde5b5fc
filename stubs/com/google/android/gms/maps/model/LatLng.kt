// Stand-in for Google Maps' position type (play-services-maps is a renderer that is not rebuilt): a latitude and longitude.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

/** Where the stand-in map looks: a target and a zoom. */
data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float) {
    companion object {
        @JvmStatic
        fun fromLatLngZoom(target: LatLng, zoom: Float) = CameraPosition(target, zoom)
    }
}

/** A marker placed on the stand-in map: its position and title. */
class Marker(val position: LatLng, val title: String?)
