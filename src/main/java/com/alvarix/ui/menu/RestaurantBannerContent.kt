/*
 * Column child that shows the current restaurant's image_url as a banner through Coil's
 * AsyncImage, loaded asynchronously, centred horizontally and filling the column's width. The
 * restaurant and the loading flag come from the two states passed in, and a null content
 * description marks the image as decorative.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier as ComposeModifier
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.model.Restaurant
import com.alvarix.utils.shimmerBackground

/**
 * Modifier order: the caller's modifier comes first, then the centring and full width, and the
 * circle-shaped shimmer background, switched by the loading flag, is added last.
 */
@Composable
internal fun ColumnScope.RestaurantBannerContent(
    modifier: ComposeModifier,
    restaurantDelegate: MutableState<Restaurant>,
    isLoadingDelegate: MutableState<Boolean>
) {
    // The same placeholder drawable is passed for two image states, and the shimmer follows the
    // loading flag.
    AsyncImage(
        model = getRestaurant(restaurantDelegate).image_url,
        contentDescription = null,
        modifier = modifier.align(Alignment.CenterHorizontally).fillMaxWidth().shimmerBackground(CircleShape, getIsLoading(isLoadingDelegate)),
        placeholder = painterResource(R.drawable.restaurant_banner_placeholder),
        error = painterResource(R.drawable.restaurant_banner_placeholder),
    )
}
