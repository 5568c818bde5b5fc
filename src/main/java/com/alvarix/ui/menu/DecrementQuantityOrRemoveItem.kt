package com.alvarix.ui.menu

import android.util.Log
import com.alvarix.base.MyApp
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem
import com.alvarix.model.Menu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun decrementQuantityOrRemoveItem(
    database: AppDatabase?,
    menuItem: Menu,
    scope: CoroutineScope,
    itemRemoved: (Boolean) -> Unit,
) {
    val cartItems =
        database?.cartDao()?.getMenuVariantItem(menuItem.id) as ArrayList<CartItem>
    if (cartItems.isNotEmpty()) {
        // check if this menu item comes from different variant
        if (cartItems.size > 1 && cartItems.first().quantity <= 1) { // > 1, remove one variant item.
            // With several variant rows, the first row is deleted once it is down to one;
            // otherwise its quantity goes down below.
            database?.cartDao()!!.delete(cartItems.first())
            Log.e(
                "TAG",
                "decrementQuantityOrRemove ${MyApp.ourInstance.myPreferences == null}"
            )
        } else if (cartItems[0].quantity <= 1) {
            // A lone row at quantity 1 or less is removed rather than kept at zero.
            database?.cartDao()!!.delete(cartItems[0])
        } else {
            // decrease quantity by 1 and recalculate the total.
            cartItems[0].quantity--
            cartItems[0].total =
                (cartItems[0].quantity.toFloat() * (cartItems[0].menu_price + cartItems[0].addon_price))
            // Total was recomputed from the new quantity, e.g. 2 × (5.0 + 1.0) = 12.0.
            database?.cartDao()!!.update(cartItems[0])
        }
        // Read after the change, so emptying the cart clears the saved order restaurant.
        val checkModel = database?.cartDao()?.getCartSummary()
        val count = checkModel!!.items
        scope.launch(Dispatchers.Main) {
            itemRemoved(true)
            if (count == 0) {
                MyApp.ourInstance.myPreferences.deleteOrderRestaurant()
            }
        }
    }
}
