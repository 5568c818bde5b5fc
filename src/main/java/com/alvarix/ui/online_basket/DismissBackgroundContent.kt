/*
 * Wraps DismissBackground for a swiped basket row and hands it a callback that marks this row's
 * item for a quantity decrease through shared state.
 */
package com.alvarix.ui.online_basket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.alvarix.model.CartItem
import com.alvarix.ui.common_widget.DismissBackground

@Composable
internal fun DismissBackgroundContent(
    item: CartItem,
    selectedCartItem: MutableState<CartItem?>,
    decrementQuantity: MutableState<Boolean>,
) {
    DismissBackground(
        {
            decrementQuantity.value = true
            selectedCartItem.value = item
        },
    )
}
