/*
 * Deletes or updates one cart row through the cart DAO; a null appDatabase does nothing.
 */
package com.alvarix.ui.online_basket

import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem

fun deleteOrUpdateCartItem(appDatabase: AppDatabase?, deleteOrUpdate: Int, cartItem: CartItem) {
    appDatabase?.cartDao()
        ?.let { repository ->
            when (deleteOrUpdate) {
                // Only 1 deletes; any other value, such as 0, updates.
                1 -> {
                    repository.delete(cartItem)
                }

                else -> {
                    repository.update(cartItem)
                }
            }
        }
}
