/*
 * Inserts a cart item through the cart DAO, then passes true to the dismissal callback on the main
 * thread.
 */
package com.alvarix.ui.menu_detail

import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun insertCartItemThird(
    cartItem: CartItem,
    onDissmissMenuDialog: (Boolean) -> Unit
) {
    // The !! throws if the database or DAO is null, so the callback never runs.
    MyApp.appdataBase()?.cartDao()!!.insertAll(cartItem)
    withContext(Dispatchers.Main) {
        onDissmissMenuDialog(true)
    }
}
