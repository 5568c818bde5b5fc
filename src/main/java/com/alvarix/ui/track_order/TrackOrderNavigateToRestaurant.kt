/*
 * Opens the restaurant menu for the order's first cart item. It is a () -> Unit, so it can be
 * passed directly as a click callback, and each call reads the order state's current value.
 */
package com.alvarix.ui.track_order

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.alvarix.model.HistoryCart
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.ui.app_navigation.NavigationItem

class TrackOrderNavigateToRestaurant(
    private val navController: NavController?,
    private val orderDetailState: MutableState<HistoryOrderDetail>,
) : () -> Unit {
    override fun invoke() {
        openRestaurantMenu()
    }

    fun openRestaurantMenu() {
        navController?.let {
            val route = NavigationItem.RESTAURANT_MENU.route
            val cart = orderDetailState.value.cart_view
            val cartItem: HistoryCart? = cart?.firstOrNull()
            // Nothing happens if the navigator is null, the cart is null or empty, or the first
            // item has no restaurant; a restaurant id of 42 gives the route followed by "/42".
            val restaurant = cartItem?.restaurant ?: return
            it.navigate(route + "/" + restaurant.id)
        }
    }

}
