/*
 * Starts an offer-menu order afresh by clearing the stored order restaurant and the cart table,
 * then passes the selected menu to proceedToAddItemOrViewItem, whose callback sets the
 * restaurant-sheet and add-to-cart flags.
 */
package com.alvarix.ui.menu

import com.alvarix.local.database.AppDatabase
import com.alvarix.utils.MyPreferences
import kl.k0_2
import kotlinx.coroutines.withContext
import pl.o_2
import u0.d1

private suspend fun offerMenuOrderFlow(
    myPreferences: MyPreferences, appDatabase: AppDatabase?, selectedMenu: d1<MenuDataModelItem?>, showRestaurantSheet: d1<Boolean>, addToCart: d1<Boolean>
) {
    myPreferences.deleteOrderRestaurant()
    // Clear the stored order restaurant and the local cart off the main thread
    withContext(k0_2.b) {
        myPreferences.deleteOrderRestaurant()
        appDatabase?.cartDao()?.nukeTable()
    }
    // Each withContext suspends until its block finishes, so this step begins only after the
    // clearing is done.
    withContext(o_2.a) {
        proceedToAddItemOrViewItem(selectedMenu.getValue()) {
            showRestaurantSheet.setValue(true)
            addToCart.setValue(true)
        }
    }
}
