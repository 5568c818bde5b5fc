package com.alvarix.ui.menu

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier as ComposeModifier
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.model.Restaurant
import com.alvarix.utils.shimmerBackground
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Column content for the restaurant banner image, sized to full width and centred horizontally.
 */
internal class RestaurantBannerContent(
    private val modifier: ComposeModifier,
    private val restaurantDelegate: MutableState<Restaurant?>,
    private val isLoadingDelegate: MutableState<Boolean>
) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The restaurant state must be non-null here or the !! throws. The same placeholder
        // drawable is passed for two image states, and the shimmer follows the loading flag.
        AsyncImage(getRestaurant(restaurantDelegate)!!.image_url, null, shimmerBackground(with(scope) { modifier.align(Alignment.CenterHorizontally) }.fillMaxWidth(), j0.i_2.a, getIsLoading(isLoadingDelegate)), painterResource(R.drawable.restaurant_banner_placeholder, composer, 0), painterResource(R.drawable.restaurant_banner_placeholder, composer, 0), null, composer, 36912, 0, 16352)
    }
}
