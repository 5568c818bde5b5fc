/*
 * Row tap handler that opens the restaurant menu for an order entry only when it is selected;
 * unselected entries and a null controller do nothing.
 */
package com.alvarix.ui.home

import androidx.navigation.NavController
import com.alvarix.model.OrderHistory
import com.alvarix.ui.app_navigation.NavigationItem

internal class OpenSelectedOrderAction(private val listOfOrder: List<OrderHistory>, private val index: Int, private val navController: NavController?) : Function0<Unit> {
    override fun invoke() {
        if (listOfOrder[index].selected) {
            navController?.navigate("${NavigationItem.RESTAURANT_MENU.route}/${listOfOrder[index].id}")
        }
    }

}
