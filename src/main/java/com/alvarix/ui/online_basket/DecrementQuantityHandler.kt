/*
 * Applies a quantity decrease to the UI state. It clears the pending-decrement flag and puts the
 * updated item into the view model's cart list. For a logged-in user it then builds an upload
 * array, whose callback raises the online-upload flag. The cart-total refresh is requested at the
 * end in every case.
 */
package com.alvarix.ui.online_basket

import android.util.Log
import androidx.compose.runtime.MutableState
import com.alvarix.model.CartItem
import com.google.gson.Gson

internal class DecrementQuantityHandler(
    private val viewModel: CartViewModel,
    private val decrementQuantity: MutableState<Boolean>,
    private val updateCartItemAndAmount: MutableState<Boolean>,
    private val showSuggestions: MutableState<Boolean>,
    private val callUploadCartOnline: MutableState<Boolean>,
    private val updateCartTotal: MutableState<Boolean>
) : Function1<CartItem?, Unit> {
    override fun invoke(it: CartItem?) {
        decrementQuantity.value = false
        // With no item to merge, the whole cart and amount are reloaded and suggestions are shown
        // instead.
        if (it == null) {
            updateCartItemAndAmount.value = true
            showSuggestions.value = true
        } else {
            Log.e("DcartBefore::", Gson().toJson(viewModel.cartItems))
            if (viewModel.cartItems.size > 0) {
                // Swaps in the new object for the entry with the same cartItemId, so the list size
                // stays the same.
                viewModel.cartItems.replaceAll { item ->
                    if (item.cartItemId == it.cartItemId) it else item
                }
            }
            if (viewModel.loggedInUser != null) {
                viewModel.cartItems.genrateUploadCartArray(viewModel.loggedInUser?.id!!,
                    DecrementUploadCallback(viewModel, callUploadCartOnline))
            }
        }
        updateCartTotal.value = true
    }
}
