/*
 * Click handler for removing a basket item: raises the decrement flag and records which item was
 * tapped, both in shared state.
 */
package com.alvarix.ui.online_basket

import com.alvarix.model.CartItem
import androidx.compose.runtime.MutableState

internal class RemoveItemClick(private val decrementQuantity: MutableState<Boolean>, private val selectedCartItem: MutableState<CartItem?>) : Function1<CartItem, Unit> {
  override fun invoke(removeItem: CartItem) {
    decrementQuantity.value = true
    selectedCartItem.value = removeItem
  }
}
