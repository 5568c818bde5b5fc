/*
 * Looks up the add-on cart row for a menu item's id and variant name; null also when the database
 * or cart DAO is null.
 */
package com.alvarix.ui.menu_detail

import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.model.Menu

suspend fun findCartAddonMenuItem(
    menuItem: Menu,
    variantName: String,
): CartItem? {
    return MyApp.appdataBase()?.cartDao()?.getCartAddonMenuItem(menuItem.id,variantName)
}
