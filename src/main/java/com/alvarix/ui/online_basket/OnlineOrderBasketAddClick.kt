package com.alvarix.ui.online_basket

import android.util.Log
import com.alvarix.model.CartItem
import com.google.gson.Gson

// List key of a cart item; also logs the current cart items.
fun PriceTag(
    cartItem: CartItem,
    viewModel: CartViewModel,
): Any {
    Log.e(
        "TAG",
        "viewModel.cartItems: " + Gson().toJson(viewModel.cartItems),
    )
    // Returned as the item key, so cartItemId should differ between items of one list.
    return cartItem.cartItemId
}
