/*
 * Renders one basket row through BasketItems and wires its add and remove actions to handler
 * objects that write the shared increment, decrement and selected-item states.
 */
package com.alvarix.ui.online_basket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.alvarix.model.CartItem
import com.alvarix.ui.dinein_basket.BasketItems
import androidx.compose.ui.Modifier

@Composable
internal fun DraggableItemContent(
    item: CartItem,
    modifier: Modifier,
    incrementQuantity: MutableState<Boolean>,
    selectedCartItem: MutableState<CartItem?>,
    decrementQuantity: MutableState<Boolean>,
) {
    // Keying remember on the state holders keeps the same handler instance across recompositions
    // and rebuilds it only when a holder changes.
    val addItem = remember(incrementQuantity, selectedCartItem) {
        AddItemClick(incrementQuantity, selectedCartItem)
    }
    val removeItem = remember(decrementQuantity, selectedCartItem) {
        RemoveItemClick(decrementQuantity, selectedCartItem)
    }
    BasketItems(
        item,
        modifier,
        addItem,
        removeItem,
    )
}
