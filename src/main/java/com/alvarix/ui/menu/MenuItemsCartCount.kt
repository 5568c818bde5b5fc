/*
 * Looks up how many of this menu item the cart holds and writes the count into selectedQty; with
 * no database or a null result it writes 0.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.Menu

fun loadMenuItemCartCount(
    appDatabase: AppDatabase?,
    itemViewState: Menu,
    selectedQty: MutableState<Int>
) {
    val qty =
        appDatabase?.cartDao()?.getMenuItemCartCounts(itemViewState.id) ?: 0
    selectedQty.value = qty
}
