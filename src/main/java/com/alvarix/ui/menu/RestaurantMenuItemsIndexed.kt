/*
 * Draws the menu at a given position in items as a MenuItems entry, centered in a Box with 14 dp
 * side padding. Every row shares the same state holders and wires them into two handlers,
 * MenuItemClick for taps and MenuItemRemoveClick for removal, so a tap in any row writes to the
 * same screen-wide dialog, sheet and cart flags.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.Menu
import com.alvarix.model.Restaurant
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.currencySymbol

class RestaurantMenuItemsIndexed(
    private val items: List<Menu>,
    private val modifier: Modifier,
    private val myPreferences: MyPreferences,
    private val appDatabase: AppDatabase,
    private val selectedMenu: MutableState<Menu>,
    private val removeFromCart: MutableState<Boolean>,
    private val restaurant: MutableState<Restaurant>,
    private val dialogTitle: MutableState<String>,
    private val showRestaurantCloseDialog: MutableState<Boolean>,
    private val isDineIn: MutableState<Boolean>,
    private val dialogText: MutableState<String>,
    private val showClearCartConfirmation: MutableState<Boolean>,
    private val showRestaurantSheet: MutableState<Boolean>,
    private val addToCart: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must be a valid position in items, or this lookup throws.
        val menu = items[index]

        Box(
            modifier = modifier.padding(horizontal = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            MenuItems(
                itemViewState = menu,
                appDatabase,
                currencySymbol = myPreferences.currencySymbol(),
                isTakingOrders = (restaurant.value.online_order.equals("no", true)).not(),
                onItemClick = MenuItemClick(
                    myPreferences,
                    selectedMenu,
                    restaurant,
                    dialogTitle,
                    showRestaurantCloseDialog,
                    isDineIn,
                    dialogText,
                    showClearCartConfirmation,
                    showRestaurantSheet,
                    addToCart,
                ),
                onRemoveItemClick = remember(selectedMenu, removeFromCart) {
                    MenuItemRemoveClick(selectedMenu, removeFromCart)
                },
            )
        }
    }
}
