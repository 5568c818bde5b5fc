package com.alvarix.ui.home

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.alvarix.ui.app_navigation.NavigationItem

/**
 * The index points into listOfRestaurants and is read when tapped, not when this action is
 * created.
 */
internal class RestaurantClickAction(private val navController: NavController?, private val homePageViewModel: HomePageViewModel, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        // Only navigate while the current destination is resumed, so repeated taps do not stack screens
        if (navController?.currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
            // Route is the menu route, a slash, then the restaurant id.
            navController.navigate("${NavigationItem.RESTAURANT_MENU.route}/${homePageViewModel.listOfRestaurants[index].id}")
        }
    }

}
