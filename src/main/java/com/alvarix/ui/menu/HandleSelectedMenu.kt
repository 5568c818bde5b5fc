package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import com.alvarix.model.Menu

fun handleSelectedMenu(
    selectedMenu: MutableState<Menu>,
    showRestaurantSheet: MutableState<Boolean>,
    addToCart: MutableState<Boolean>
) {

    val menu = selectedMenu.value

    // Sizes or add-ons open the sheet; any other item goes straight into the cart.
    proceedToAddItemOrViewItem(menu, AddToBasketCallback(showRestaurantSheet, addToCart))
}
