/*
 * Saves changes to an existing cart row through the cart DAO, then signals dismissal through
 * notifyDismissedFourth on the main thread.
 */
package com.alvarix.ui.menu_detail

import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateCartItemFourth(
    dbCartItem: CartItem,
    onDissmissMenuDialog: (Boolean) -> Unit
) {
    // Throws if the database or DAO is null, so nothing is notified.
    MyApp.appdataBase()?.cartDao()!!.update(dbCartItem)
    withContext(Dispatchers.Main) {
        notifyDismissedFourth(onDissmissMenuDialog)
    }
}
