/*
 * Reads every cart row through the cart DAO and returns them as an ArrayList cast from getAll's
 * result.
 */
package com.alvarix.ui.online_basket

import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem

fun loadCartItems(appDatabase: AppDatabase?): ArrayList<CartItem> {
    val cartItems = appDatabase?.cartDao()
        ?.getAll()
    return cartItems as ArrayList<CartItem>
}
