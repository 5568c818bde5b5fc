/*
 * Fills a horizontal lazy list with the view model's popular restaurants. One HomePageItemsContent
 * is built per call and carries the shared favourite and login state. Every slot calls it with its
 * item scope and position.
 */
package com.alvarix.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.alvarix.base.BaseViewModel
import com.alvarix.model.Restaurant
import com.alvarix.utils.MyPreferences

internal class HomePageLazyRowContent(
    private val homePageViewModel: HomePageViewModel,
    private val listOfFavRestaurants: List<Restaurant>,
    private val navController: NavController?,
    private val myPreferences: MyPreferences,
    private val isResFavouriteDelegate: MutableState<Boolean>,
    private val selectedRestaurantIdDelegate: MutableState<String>,
    private val selectedRestaurantNameDelegate: MutableState<String>,
    private val baseViewModel: BaseViewModel,
    private val isCallFavouriteApiDelegate: MutableState<Boolean>,
    private val showLoginDialogDelegate: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        // The list is read when the row content is built, so the item count reflects it at that
        // moment.
        val popularRestaurant = homePageViewModel.popularRestaurant
        val restaurantItem = HomePageItemsContent(popularRestaurant, listOfFavRestaurants, homePageViewModel, navController, myPreferences, isResFavouriteDelegate, selectedRestaurantIdDelegate, selectedRestaurantNameDelegate, baseViewModel, isCallFavouriteApiDelegate, showLoginDialogDelegate)
        // With a null key, items are identified by position, so a reorder reuses slots by index.
        // For five popular restaurants, indices 0 to 4 are passed to restaurantItem.
        lazyRow.items(
            count = popularRestaurant.size,
            key = null,
            contentType = { null },
            itemContent = { index -> restaurantItem(this, index) },
        )
    }

}
