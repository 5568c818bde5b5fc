/*
 * Navigates to the restaurant list route with path arguments 0 and all, and does nothing without a
 * controller.
 */
package com.alvarix.ui.home

import androidx.navigation.NavController
import com.alvarix.ui.app_navigation.NavigationItem

class OpenRestaurantListAction(
    private val navController: NavController?
) : () -> Unit {
    override fun invoke() {
        navController?.navigate("${NavigationItem.RESTAURANTLIST.route}/0/all")
    }
}
