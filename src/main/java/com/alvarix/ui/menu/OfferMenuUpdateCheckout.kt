package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState as d1

/**
 * Replaces both values, so count and total must be whole-cart figures.
 */
private suspend fun offerMenuUpdateCheckout(
    count: Int, total: Float, cartCount: d1<Int>, cartTotal: d1<Float>
) {
    //cart
    cartCount.value = count
    cartTotal.value = total
}
