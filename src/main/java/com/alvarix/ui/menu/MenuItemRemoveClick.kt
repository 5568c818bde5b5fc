/*
 * Stores the tapped menu in selectedMenu, then raises removeFromCart, so both are set when that
 * flag turns true.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import com.alvarix.model.Menu

class MenuItemRemoveClick(
    private val selectedMenu: MutableState<Menu>,
    private val removeFromCart: MutableState<Boolean>,
) : (Menu) -> Unit {
    override fun invoke(menu: Menu) {
        selectedMenu.value = menu
        removeFromCart.value = true
    }
}
