/*
 * Maps the menu, the menu search and the review destinations. Plain arguments become empty strings
 * when absent, and JSON ones are parsed with Gson into the type each screen expects.
 */
package com.alvarix.ui.app_navigation

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.model.MenuItem
import com.alvarix.model.OrderHistory
import com.alvarix.model.Restaurant
import com.alvarix.ui.menu.RestaurantMenuPage
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.review.ReviewScreen
import com.alvarix.ui.review.WriteReviewScreen
import com.alvarix.ui.search_menu.SearchMenuScreen
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// The restaurant's destinations: its menu, the menu search and the reviews.

@Composable
private fun menuArgument(name: String): String =
    (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments?.getString(name).orEmpty()

/** A route segment holding JSON (the navigation decodes it), read as T. */
@Composable
private inline fun <reified T> jsonArgument(name: String): T {
    val json = menuArgument(name)
    // The anonymous TypeToken subclass, made possible by reified T, carries the full generic type,
    // such as List<MenuItem>, to Gson. Keying remember on the string parses once per distinct
    // value, and malformed JSON throws from Gson during composition.
    return remember(json) { Gson().fromJson<T>(json, object : TypeToken<T>() {}.type) }
}

/**
 * The restaurant id stays a string and is empty when the argument is missing.
 */
@Composable
fun AppNavHostRestaurantMenu(navController: NavHostController, cartViewModel: CartViewModel) =
    RestaurantMenuPage(
        navController = navController,
        baseViewModel = hiltViewModel(),
        restaurantId = menuArgument("RESTAURANT_ID"),
        viewModel = cartViewModel,
    )

/**
 * selectedOrder is passed on as a plain string, not as JSON.
 */
@Composable
fun AppNavHostSearch(navController: NavHostController, baseViewModel: BaseViewModel) =
    SearchMenuScreen(
        navController,
        jsonArgument<List<MenuItem>>("RESTAURANT_LIST"),
        jsonArgument<Restaurant>("RESTAURANT"),
        menuArgument("selectedOrder"),
    )

@Composable
fun AppNavHostReviewScreen(navController: NavHostController) =
    ReviewScreen(navController, jsonArgument<Restaurant>("RESTAURANT"))

/** RESTAURANT holds the order to review (an OrderHistory, which carries its restaurant). */
@Composable
fun AppNavHostWriteReviewScreen() {
    // Back is routed through the activity's dispatcher, so registered back callbacks handle it;
    // with no dispatcher owner, onBack does nothing.
    val back = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    WriteReviewScreen(jsonArgument<OrderHistory>("RESTAURANT"), onBack = { back?.onBackPressed() })
}
