// Stand-in for maps-compose (the map view never becomes ready without Google Play services): GoogleMap is a plain
// Box that lists its markers' titles (or positions); a marker's text calls its onClick.
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)) {
    var position by mutableStateOf(position)
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position by mutableStateOf(position)
}

@Composable
fun rememberMarkerState(position: LatLng = LatLng(0.0, 0.0)): MarkerState = remember { MarkerState(position) }

data class MapUiSettings(
    val compassEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
    val scrollGesturesEnabled: Boolean = true,
    val zoomGesturesEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true,
)

/**
 * Unlike maps-compose, no map is drawn here: the camera state and UI settings are ignored, and the
 * markers render as a column of text.
 */
@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    uiSettings: MapUiSettings = MapUiSettings(),
    content: @Composable () -> Unit = {},
) {
    Box(modifier = modifier.background(Color(0xFFE5E3DF))) {
        Column(modifier = Modifier.padding(8.dp)) { content() }
    }
}

@Composable
fun Marker(
    state: MarkerState = rememberMarkerState(),
    title: String? = null,
    icon: BitmapDescriptor? = null,
    onClick: (Marker) -> Boolean = { false },
) {
    val position = state.position
    val text = title ?: "${position.latitude}, ${position.longitude}"
    // The icon is ignored and onClick's Boolean is dropped; in maps-compose, a false answer lets
    // the default marker behaviour run.
    Text(text, modifier = Modifier.clickable { onClick(Marker(position, title)) })
}
