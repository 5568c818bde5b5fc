/*
 * Looks up the stored cart row by the given item's cartItemId, returning null when appDatabase is
 * null.
 */
package com.alvarix.ui.online_basket

import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem

fun getCartItemById(appDatabase: AppDatabase?, selectedCartItem: CartItem): CartItem? {
    return appDatabase?.cartDao()
        ?.getCartItem(selectedCartItem.cartItemId)
}
