/*
 * Writes a changed cart row back through the cart DAO; a null database does nothing.
 */
package com.alvarix.ui.menu

import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem

private suspend fun updateCartItem(
    database: AppDatabase?,
    dbCartItem: CartItem,
) {
    database?.cartDao()?.update(dbCartItem)
}
