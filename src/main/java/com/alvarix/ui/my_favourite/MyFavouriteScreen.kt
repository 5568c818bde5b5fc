/*
 * Lists the signed-in user's favourite restaurants, asked for once from BaseViewModel when the
 * screen opens and read back through its LiveData. Each successful answer is copied into a local
 * state list, and the cards are drawn from that list rather than from the answer itself. So a
 * heart tap can drop a card at once, without asking the backend again. The shimmer shows until the
 * first answer that is not LOADING arrives. An error answer only shows a toast and leaves the
 * cards as they were.
 */
package com.alvarix.ui.my_favourite

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.Restaurant
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.home.RestaurantList
import com.alvarix.ui.home.rememberFavouriteHearts
import com.alvarix.ui.theme.MateBlack
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

/**
 * The signed-in user's favourite restaurants (getFavRestaurantList), with MyFavouriteShimmerItem while they load.
 * A card opens the menu; its heart takes the restaurant off the list.
 */
@Composable
fun MyFavouriteScreen(navController: NavController, baseViewModel: BaseViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val favouriteList by baseViewModel.getFavouriteRestaurantList.observeAsState()
    // The local copy that the cards are drawn from; favouriteList changes it only on a SUCCESS
    // answer.
    val restaurants = remember { mutableStateListOf<Restaurant>() }
    // The cuisines are read from preferences once and kept for as long as the screen stays
    // composed.
    val cuisines = remember { MyApp.ourInstance.myPreferences.getCuisinesList() }
    val hearts = rememberFavouriteHearts(baseViewModel)

    // Keyed on Unit, so the request goes out once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        baseViewModel.getFavRestaurantList(MyApp.ourInstance.myPreferences.getLoggedInUser()?.id.toString())
    }
    // This restarts on each new value. Clearing before addAll makes a repeated SUCCESS replace the
    // cards instead of appending duplicates. LOADING and null fall through and leave the cards as
    // they are.
    LaunchedEffect(favouriteList) {
        when (favouriteList?.status) {
            Status.SUCCESS -> {
                restaurants.clear()
                restaurants.addAll(favouriteList?.data.orEmpty())
            }
            Status.ERROR -> context.showCustomToast(favouriteList?.message.toNonNullString())
            else -> {}
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
        HeaderViewWithCenterTitleAndBack(
            title = stringResource(R.string.my_favourites),
            isEndIconVisible = true,
            onBackClick = { navController.popBackStack() }
        )
        LazyColumn {
            // Before any answer, favouriteList is null, so a fresh screen shows the shimmer rather
            // than the empty message.
            if (favouriteList == null || favouriteList?.status == Status.LOADING) {
                item(content = MyFavouriteShimmerItem)
            } else {
                // LazyColumn rejects repeated keys, so the restaurant ids in the list must be
                // unique. Every card is given all the ids as favourites, so each heart starts
                // filled. When a heart is emptied, the restaurant also leaves the local list.
                items(restaurants, key = { it.id }) { restaurant ->
                    RestaurantList(
                        restaurant = restaurant,
                        favoriteRestaurants = restaurants.map { it.id },
                        cuisineList = cuisines,
                        fillWidth = true,
                        onItemClick = { navController.navigate(NavigationItem.RESTAURANT_MENU.route + "/" + restaurant.id) },
                        onFavouriteClick = { isFavourite, selected ->
                            hearts.onClick(isFavourite, selected)
                            if (!isFavourite) restaurants.remove(selected)
                        }
                    )
                }
                // Reached only once an answer is in. This also covers removing the last card by
                // its heart, since that empties the local list.
                if (restaurants.isEmpty()) {
                    item {
                        CommonTextViewSize16(
                            modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                            text = stringResource(R.string.no_favourites),
                            color = MateBlack.copy(alpha = 0.5f),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
