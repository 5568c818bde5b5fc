package com.alvarix.ui.track_order

import com.alvarix.model.HistoryCart
import com.alvarix.ui.app_navigation.NavigationItem
import kotlin.jvm.internal.Lambda
import nk.x_2
import u0.d1
import w4.o_2
import zk.a_2

class TrackOrderNavigateToRestaurantAlt(
    private val navController: o_2?,
    private val orderDetailState: d1,
) : Lambda<Any?>(0), a_2 {
    /**
     * Click callback. Nothing happens when navController is null.
     */
    override fun invoke(): Any? {
        openRestaurantMenu()
        return x_2.a
    }

    /**
     * Navigates to the restaurant-menu route, then "/", then the id of the restaurant on the first
     * cart_view entry. For example, id 42 yields route + "/42".
     */
    fun openRestaurantMenu() {
        navController?.let {
            val route = NavigationItem.RESTAURANT_MENU.INSTANCE.getRoute()
            val cart = TrackOrderKt.`TrackOrderScreen$lambda$20`(orderDetailState).getCart_view()
            val cartItem: HistoryCart? = cart?.get(0)
            val restaurant = cartItem?.getRestaurant()
            o_2.o(it, route + "/" + restaurant!!.getId(), null, 6)
        }

    }
}
