package com.alvarix.ui.track_order

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImagePainter
import com.alvarix.R
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.utils.debounceClickable

/** The round logo card's body: the restaurant's image, and the app's logo over it until that image is loaded. */
@Composable
fun ColumnScope.TrackOrderLogoContent(
    modifier: Modifier,
    painter: AsyncImagePainter,
    navController: NavController?,
    orderDetailState: MutableState<HistoryOrderDetail>,
) {
    Box(modifier = modifier.align(Alignment.CenterHorizontally)) {
        // The restaurant image is emitted first and the fallback logo after it, so the logo is
        // the later child of the same box.
        // Both images pass 800L to debounceClickable with callbacks that build the same route,
        // so a tap on either opens the same restaurant menu.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().debounceClickable(800L, onClick = TrackOrderNavigateToRestaurant(navController, orderDetailState)),
            contentScale = ContentScale.Crop,
        )
        // Show the app logo while the restaurant image is not loaded
        if (painter.state !is AsyncImagePainter.State.Success) {
            Image(
                painter = painterResource(R.drawable.app_logo1),
                contentDescription = "",
                modifier = Modifier
                    .background(PrimaryColor.copy(alpha = 0.4f))
                    .padding(5.dp)
                    .debounceClickable(800L, onClick = TrackOrderNavigateToRestaurantImage(navController, orderDetailState)),
            )
        }
    }
}
