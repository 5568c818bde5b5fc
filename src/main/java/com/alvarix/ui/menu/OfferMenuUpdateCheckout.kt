/*
 * Copies a checkout count and total into the two Compose states that hold the cart summary.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState

private suspend fun offerMenuUpdateCheckout(
    count: Int, total: Float, cartCount: MutableState<Int>, cartTotal: MutableState<Float>
) {
    //cart
    cartCount.value = count
    cartTotal.value = total
}
