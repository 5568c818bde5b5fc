/*
 * Picks a route from an order entry's id, selected flag and status, and navigates there when a
 * controller exists.
 */
package com.alvarix.ui.home

import androidx.navigation.NavController
import com.alvarix.model.OrderHistory
import com.alvarix.ui.app_navigation.NavigationItem

internal class OrderRowClickAction(private val listOfOrder: List<OrderHistory>, private val index: Int, private val navController: NavController?) : Function0<Unit> {
    override fun invoke() {
        // The checks run in order: id 12 selected gives the basket, id 12 unselected with status
        // Delivered gives receipt/12, and a selected entry with id 0 falls through to the status
        // check.
        val route = if (listOfOrder[index].id > 0 && listOfOrder[index].selected) {
            NavigationItem.ONLINE_ORDER_BASKET.route + "/not_selected"
        } else if (listOfOrder[index].status.equals("delivered", ignoreCase = true)) {
            NavigationItem.RECEIPT.route + "/${listOfOrder[index].id}"
        } else {
            NavigationItem.TRACK_ORDER.route + "/${listOfOrder[index].id}"
        }
        navController?.navigate(route)
    }

}
