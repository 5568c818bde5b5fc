/*
 * Click handler for adding a basket item: raises the increment flag and records which item was
 * tapped, both in shared state.
 */
package com.alvarix.ui.online_basket

import com.alvarix.model.CartItem
import androidx.compose.runtime.MutableState

internal class AddItemClick(private val incrementQuantity: MutableState<Boolean>, private val selectedCartItem: MutableState<CartItem?>) : Function1<CartItem, Unit> {
  override fun invoke(addItem: CartItem) {
    incrementQuantity.value = true
    selectedCartItem.value = addItem
  }
}
