/*
 * Lists restaurants from the app-wide list held by MyApp, filtered by cuisine, under a header
 * titled with the cuisine name, or with the all-restaurants string for id "0". The filtered list,
 * the cuisine list from preferences and the favourite hearts are gathered once and handed to each
 * card. A card opens the restaurant menu route for its id, and an empty result shows a not-found
 * message in place of the cards.
 */
package com.alvarix.ui.restaurant_list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.home.RestaurantList
import com.alvarix.ui.home.rememberFavouriteHearts
import com.alvarix.ui.theme.MateBlack

/**
 * The home feed's restaurants of one cuisine (ids compared trimmed, as home does), or all of them for cuisine id 0
 * (home's See All). A card opens the restaurant's menu.
 */
@Composable
fun RestaurantListScreen(
    navController: NavController,
    baseViewModel: BaseViewModel,
    cuisineId: String,
    cuisineName: String,
) {
    // remember has no keys, so the filter runs once while the screen stays in composition; a later
    // change to the shared list or to cuisineId is not picked up here.
    val restaurants = remember {
        // Matching is on whole comma-separated ids: restaurant_cuisine "3, 12,5" splits into 3, 12
        // and 5, so cuisineId "12" matches while "1" does not.
        MyApp.ourInstance.listOfAllRestaurants.orEmpty().filter { restaurant ->
            cuisineId == "0" || restaurant.restaurant_cuisine.toNonNullString().split(",").map { it.trim() }.contains(cuisineId)
        }
    }
    val cuisines = remember { MyApp.ourInstance.myPreferences.getCuisinesList() }
    // hearts supplies both the favourite ids drawn on the cards and the click handler passed to
    // every card.
    val hearts = rememberFavouriteHearts(baseViewModel)
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
        HeaderViewWithCenterTitleAndBack(
            title = if (cuisineId == "0") stringResource(R.string.all_restaurants) else cuisineName,
            isEndIconVisible = true,
            onBackClick = { navController.popBackStack() }
        )
        LazyColumn {
            items(restaurants) { restaurant ->
                RestaurantList(
                    restaurant = restaurant,
                    favoriteRestaurants = hearts.ids,
                    cuisineList = cuisines,
                    fillWidth = true,
                    onItemClick = { navController.navigate(NavigationItem.RESTAURANT_MENU.route + "/" + restaurant.id) },
                    onFavouriteClick = hearts.onClick
                )
            }
            // Added as an item inside the LazyColumn, so the message sits where the cards would
            // be.
            if (restaurants.isEmpty()) {
                item {
                    CommonTextViewSize16(
                        modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                        text = stringResource(R.string.restaurant_not_found),
                        color = MateBlack.copy(alpha = 0.5f)
                    )
                }
            }
        }
    }
}
