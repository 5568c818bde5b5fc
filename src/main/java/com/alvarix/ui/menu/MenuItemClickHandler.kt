/*
 * Wraps a menu item in an (Int) -> Unit handler that ignores its argument and passes the bound
 * item to onItemClick.
 */
package com.alvarix.ui.menu

import com.alvarix.model.Menu

fun getMenuItemClickHandler(
    onItemClick: (menu: Menu) -> Unit,
    itemViewState: Menu
): (Int) -> Unit {
    val onClick: (Int) -> Unit = {
        val hasPriceOption = !itemViewState.price_option.equals(other = "single", ignoreCase = true)

        if (hasPriceOption && !itemViewState.menu_addon.equals(other = "no", ignoreCase = true)) {
            itemViewState.variants!!.size
        }
        onItemClick(itemViewState)
    }
    return onClick
}
