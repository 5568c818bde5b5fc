/*
 * Empties the saved restaurant order and the cart on the IO dispatcher, then routes the selected
 * menu item to the item sheet or the cart on the main dispatcher.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.Menu
import com.alvarix.utils.MyPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearOrderThenHandleSelection(
    myPreferences: MyPreferences,
    appDatabase: AppDatabase?,
    selectedMenu: MutableState<Menu>,
    showRestaurantSheet: MutableState<Boolean>,
    addToCart: MutableState<Boolean>
) {
    withContext(context = Dispatchers.IO) {
        clearRestaurantOrder(myPreferences = myPreferences, appDatabase = appDatabase)
    }
    // This runs only after the clearing above has returned, so the new item is not wiped out along
    // with the old order.
    withContext(context = Dispatchers.Main) {
        handleSelectedMenu(selectedMenu = selectedMenu, showRestaurantSheet = showRestaurantSheet, addToCart = addToCart)
    }
}
