/*
 * Fetches the cart row for one menu item id and variant name; a null database yields null.
 */
package com.alvarix.ui.menu

import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem
import com.alvarix.model.Menu

private suspend fun findCartMenuItem(
    database: AppDatabase?,
    menuItem: Menu,
    variantName: String,
): CartItem? {
    return database?.cartDao()?.getCartMenuItem(menuItem.id, variantName)
}
