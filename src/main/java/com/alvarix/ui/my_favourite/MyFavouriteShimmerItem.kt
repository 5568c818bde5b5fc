/*
 * Lazy-list item content that emits four RestaurantListShimmer placeholders inside a single item,
 * each given a plain Modifier.
 */
package com.alvarix.ui.my_favourite

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alvarix.ui.home.RestaurantListShimmer

val MyFavouriteShimmerItem: @Composable LazyItemScope.() -> Unit = {
    repeat(4) {
        RestaurantListShimmer(Modifier, true)
    }
}
