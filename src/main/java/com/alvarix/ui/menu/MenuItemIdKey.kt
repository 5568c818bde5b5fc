/*
 * Supplies a list key from the menu's id, ignoring its index.
 */
package com.alvarix.ui.menu

import com.alvarix.model.Menu

object MenuItemIdKey : (Int, Menu) -> Any {
    override fun invoke(
        index: Int,
        item: Menu,
    ): Any {
        return item.id
    }
}
