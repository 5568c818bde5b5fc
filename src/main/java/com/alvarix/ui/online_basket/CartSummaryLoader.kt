/*
 * Reads the cart summary through the cart DAO and returns null when the database is null.
 */
package com.alvarix.ui.online_basket

import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartSummary

internal suspend fun loadCartSummary(appDatabase: AppDatabase?): CartSummary? {
    val database = appDatabase?.cartDao()
    val cartSummary = database?.getCartSummary()
    return cartSummary
}
