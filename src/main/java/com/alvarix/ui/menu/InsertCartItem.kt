/*
 * Inserts one cart row through the cart DAO; a null database skips it.
 */
package com.alvarix.ui.menu

import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem

private suspend fun insertCartItem(
    database: AppDatabase?,
    cartItem: CartItem,
) {
    database?.cartDao()?.insertAll(cartItem)
}
