/*
 * Applies a quantity increase to the UI state. It clears the pending-increment flag, shows
 * suggestions and swaps the updated item into the cart list by cartItemId. For a logged-in user it
 * also builds an upload array, whose callback raises the online-upload flag. Unlike a decrease,
 * the item is never null here.
 */
package com.alvarix.ui.online_basket

import android.util.Log
import androidx.compose.runtime.MutableState
import com.alvarix.model.CartItem
import com.google.gson.Gson

internal class IncrementQuantityHandler(
    private val viewModel: CartViewModel,
    private val incrementQuantity: MutableState<Boolean>,
    private val showSuggestions: MutableState<Boolean>,
    private val callUploadCartOnline: MutableState<Boolean>,
    private val updateCartTotal: MutableState<Boolean>
) : Function1<CartItem, Unit> {
    override fun invoke(it: CartItem) {
        Log.e("AcartBefore::", Gson().toJson(viewModel.cartItems))
        incrementQuantity.value = false
        showSuggestions.value = true
        // On an empty list, replaceAll does nothing.
        viewModel.cartItems.replaceAll { item ->
            if (item.cartItemId != it.cartItemId) {
                item
            } else {
                it
            }
        }
        Log.e("AcartBefore::", Gson().toJson(viewModel.cartItems))
        if (viewModel.loggedInUser != null) {
            viewModel.cartItems.genrateUploadCartArray(
                viewModel.loggedInUser?.id!!,
                IncrementUploadCallback(viewModel, callUploadCartOnline)
            )
        }
        // The total is refreshed whether or not an upload was queued.
        updateCartTotal.value = true
    }
}
