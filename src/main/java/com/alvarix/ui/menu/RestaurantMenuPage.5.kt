package com.alvarix.ui.menu

import android.util.Log

import com.alvarix.model.Menu

import il.m_2

// Finds the menu with the given id by matching a probe Menu that only carries that id.
private fun findMenuItemById(menus: List<Menu>, id: Int): Menu? {
    var menu: Menu? = null
    // An id of -1 returns null without searching.
    if (id != -1) {
        try {
            val probe = Menu()
            probe.id = id
            Log.e("menu_size find menu", "" + menus.size)
            if (menus.size > 0) {
                // Matching relies on Menu equality, so the result depends on how equals treats a
                // probe holding only this id.
                val index = menus.indexOf(probe)
                if (index != -1) {
                    menu = menus[index]
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
    return menu
}

// Passes true when the menu has multiple prices or add-ons and at least one variant.
fun proceedToAddItemOrViewItem(selectedMenu: Menu, showRestaurantSheet: (Boolean) -> Unit) {
    var result = false
    if (m_2.Q0(selectedMenu.price_option, "multiple", true) || m_2.Q0(
            selectedMenu.menu_addon,
            "yes",
            true
        )
    ) {
        if ((selectedMenu.variants?.size ?: 0) > 0) {
            result = true
        }
    }
    // Always invoked once, with false when either check fails.
    showRestaurantSheet.invoke(result)
}
