/*
 * Removes either the last saved order or the entire local cart, then refreshes the cart count. For
 * a logged-in user it then flags the server calls, and for a guest it empties the order list on
 * screen.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.alvarix.base.MyApp
import com.alvarix.model.Order
import com.alvarix.utils.MyPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun clearLastOrder(
    myPreferences: MyPreferences,
    listOfOrder: SnapshotStateList<Order>,
    confirmationMessage: MutableState<String>,
    cartCount: MutableIntState,
    callLastOrderApi: MutableState<Boolean>,
    callDeleteCartApi: MutableState<Boolean>,
) {
    // The saved order restaurant is dropped on both paths.
    myPreferences.deleteOrderRestaurant()

    withContext(Dispatchers.IO) {
        // The confirmation text tells whether the last order or the whole cart is being removed
        if (confirmationMessage.value.contains("Are you sure you want to remove this order?", ignoreCase = true)) {
            myPreferences.deleteLastOrder()
        }else {
            MyApp.appdataBase()?.cartDao()?.nukeTable()
        }

        // Reading the summary after the deletion makes cartCount match what remains, for example
        // zero once the table is nuked.
        val summary = MyApp.appdataBase()?.cartDao()?.getCartSummary()
        cartCount.intValue = summary?.items!!

        if (myPreferences.getLoggedInUser() != null) {
            callLastOrderApi.value = true
            callDeleteCartApi.value = true
        }else {
            listOfOrder.clear()
        }
    }
}
