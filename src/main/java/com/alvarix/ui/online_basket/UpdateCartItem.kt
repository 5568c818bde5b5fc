/*
 * Writes the given cart item back through the cart DAO's update; a null appDatabase does nothing.
 */
package com.alvarix.ui.online_basket

import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem

fun updateCartItem(appDatabase: AppDatabase?, cartItem: CartItem) {
    appDatabase?.cartDao()?.update(cartItem)
}
