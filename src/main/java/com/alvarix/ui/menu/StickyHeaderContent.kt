/*
 * Wraps the menu toolbar in a Material Surface stretched to the full width of the lazy list's
 * parent; fillParentMaxWidth is what needs the LazyItemScope receiver. The Surface is built from a
 * fresh Modifier, while the caller's modifier is passed on unchanged to RestaurantMenuContent.
 * While the list is still at its first item, the Surface has no content.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import com.alvarix.model.MenuItem
import com.alvarix.model.Restaurant
import com.alvarix.utils.MyPreferences
import androidx.navigation.NavController

@Composable
fun LazyItemScope.StickyHeaderContent(
    listState: LazyListState,
    modifier: Modifier,
    navController: NavController,
    restaurant: MutableState<Restaurant>,
    preferences: MyPreferences,
    executeFavCall: MutableState<Boolean>,
    showLoginDialog: MutableState<Boolean>,
    isFavouriteClick: MutableState<Boolean>,
    listOfCategory: List<MenuItem>,
    orderType: MutableState<String>
) {
    Surface(
        modifier = Modifier
            .fillParentMaxWidth()
            .onGloballyPositioned {
            }) {
        RestaurantMenuContent(
            listState,
            modifier,
            navController,
            restaurant,
            preferences,
            executeFavCall,
            showLoginDialog,
            isFavouriteClick,
            listOfCategory,
            orderType
        )
    }
}
