/*
 * Builds an (Int) -> Unit remove handler that ignores its argument and passes the bound menu item
 * to onRemoveItemClick.
 */
package com.alvarix.ui.menu

import com.alvarix.model.Menu

fun getMenuItemRemoveHandler(
    onRemoveItemClick: (menu: Menu) -> Unit,
    itemViewState: Menu
): (Int) -> Unit {
    val onClick: (Int) -> Unit = {
        if (itemViewState.price_option.equals(other = "single", ignoreCase = true)) {
            itemViewState.menu_addon.equals(other = "no", ignoreCase = true)
        }
        onRemoveItemClick(itemViewState)
    }
    return onClick
}
