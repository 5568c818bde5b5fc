/*
 * Maps the home-area destinations to their screens. The restaurant list and the search read their
 * route arguments from the current back stack entry, while home and search also get Hilt view
 * models scoped to their entries.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.explore.ExploreScreen
import com.alvarix.ui.home.HomePage
import com.alvarix.ui.my_favourite.MyFavouriteScreen
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.restaurant_list.RestaurantListScreen
import com.alvarix.ui.search_restaurant.RestaurantSearchScreen

/**
 * HomePage gets a Hilt view model for this entry as its base view model and the caller's
 * CartViewModel as its cart.
 */
@Composable
fun AppNavHostHomePage(navController: NavHostController, cartViewModel: CartViewModel) =
    HomePage(navController = navController, baseViewModel = hiltViewModel(), viewModel = cartViewModel)

@Composable
fun AppNavHostRestaurantList(navController: NavHostController, baseViewModel: BaseViewModel) {
    val arguments = (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments
    // A route without cuisine arguments gives id "0" and an empty name.
    RestaurantListScreen(
        navController,
        baseViewModel,
        arguments?.getString("cuisine_id") ?: "0",
        arguments?.getString("cuisine_name") ?: ""
    )
}

@Composable
fun AppNavHostExplore(navController: NavHostController) = ExploreScreen(navController)

@Composable
fun AppNavHostRestaurantSearch(navController: NavHostController) {
    val arguments = (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments
    // Both lists are passed on as raw strings, unparsed, and either may be null when its argument
    // is absent.
    RestaurantSearchScreen(navController, arguments?.getString("RESTAURANT_LIST"), arguments?.getString("CUISINE_LIST"), hiltViewModel())
}

@Composable
fun AppNavHostMyFavouriteScreen(navController: NavHostController) = MyFavouriteScreen(navController)
