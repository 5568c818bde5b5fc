/*
 * Decides what happens when a menu item is tapped by writing to the dialog, sheet and cart states
 * it was given. After storing the tapped menu it shows the closed dialog, asks to clear a basket
 * from another restaurant, or passes the item to proceedToAddItemOrViewItem.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import com.alvarix.model.Menu
import com.alvarix.model.Restaurant
import com.alvarix.utils.MyPreferences

class MenuItemClick(
    private val myPreferences: MyPreferences,
    private val selectedMenu: MutableState<Menu>,
    private val restaurant: MutableState<Restaurant>,
    private val dialogTitle: MutableState<String>,
    private val showRestaurantCloseDialog: MutableState<Boolean>,
    private val isDineIn: MutableState<Boolean>,
    private val dialogText: MutableState<String>,
    private val showClearCartConfirmation: MutableState<Boolean>,
    private val showRestaurantSheet: MutableState<Boolean>,
    private val addToCart: MutableState<Boolean>,
) : (Menu) -> Unit {
    override fun invoke(menu: Menu) {
        // Set before any branch, so selectedMenu holds the tapped menu whichever dialog or flow
        // follows.
        selectedMenu.value = menu
        // Case-insensitive, so "No" or "NO" also match; this branch sets only the title and leaves
        // dialogText as it was.
        if (restaurant.value.online_order.equals("no", true)) {
            dialogTitle.value =
                "Unfortunately, ${restaurant.value.restaurant_name} is currently not accepting online orders"
            showRestaurantCloseDialog.value = true
        } else if ((isDineIn.value) ||
            (!restaurant.value.restaurant_delivery.equals(
                "no",
                true,
            )) ||
            (
                !restaurant.value.restaurant_pickup.equals(
                    "no",
                    true,
                )
            ) ||
            (
                !restaurant.value.restaurant_status.equals(
                    "close",
                    true,
                )
            )
        ) {
            // Check if the selected restaurant is different from the basket restaurant
            if (myPreferences.orderRestaurant != null && myPreferences.orderRestaurant!!.id != restaurant.value.id) {
                // Reached when the basket's restaurant is set and its id differs from this one;
                // the text names the basket's restaurant, not the one being viewed.
                dialogTitle.value = "Start new basket?"
                dialogText.value =
                    "Your basket already contains items from ${myPreferences.orderRestaurant!!.restaurant_name}." +
                    " Do you wish to clear the basket and add this item instead?"
                showClearCartConfirmation.value = true
            } else {
                // The basket is empty or holds items from this restaurant, so the item can be added or viewed
                proceedToAddItemOrViewItem(menu, AddToBasketCallback(showRestaurantSheet, addToCart))
            }
        } else {
            // Reached only when not dine-in, delivery and pickup both equal "no" and status equals
            // "close", all ignoring case; unlike the first branch it also clears dialogText.
            dialogTitle.value =
                "Unfortunately, ${restaurant.value.restaurant_name} is currently not accepting online orders"
            dialogText.value = ""
            showRestaurantCloseDialog.value = true
        }
    }
}
