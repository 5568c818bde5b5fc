/*
 * Looks up the cart row for a menu item's id and variant name; null also when the database or cart
 * DAO is null.
 */
package com.alvarix.ui.menu_detail

import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.model.Menu

suspend fun findCartMenuItem(
    menuItem: Menu,
    variantName: String,
): CartItem? {
    return MyApp.appdataBase()?.cartDao()?.getCartMenuItem(menuItem.id,variantName)
}
