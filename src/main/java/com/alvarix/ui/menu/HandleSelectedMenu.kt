package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import com.alvarix.model.Menu

fun handleSelectedMenu(
    selectedMenu: MutableState<Menu?>,
    showRestaurantSheet: MutableState<Boolean>,
    addToCart: MutableState<Boolean>
) {

    val menu = selectedMenu.value

    // One flag drives both states, so the sheet and addToCart always match.
    menu.proceedToAddItemOrViewItem(
        showRestaurantSheet = { confirmClearCart: Boolean ->
            showRestaurantSheet.value = confirmClearCart
            addToCart.value = confirmClearCart
        }
    )
}
