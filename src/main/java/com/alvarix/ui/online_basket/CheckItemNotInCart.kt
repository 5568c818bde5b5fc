/*
 * Reports through a caller-owned boolean holder whether a menu item has zero rows in the cart.
 */
package com.alvarix.ui.online_basket

import com.alvarix.local.database.AppDatabase
import com.alvarix.model.Menu
import kotlin.jvm.internal.Ref

internal suspend fun checkItemNotInCart(
    existingItem: Ref.BooleanRef,
    appDatabase: AppDatabase?,
    menuItem: Menu
) {
    // A null database gives null == 0, which is false, so the flag is then false.
    existingItem.element =
        appDatabase?.cartDao()?.getMenuItemCartCounts(menuItem.id) == 0
}
