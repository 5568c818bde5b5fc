package com.alvarix.ui.menu

import u0.d1

/**
 * Replaces both values, so count and total must be whole-cart figures.
 */
private suspend fun offerMenuUpdateCheckout(
    count: Int, total: Float, cartCount: d1<Int>, cartTotal: d1<Float>
) {
    //cart
    cartCount.setValue(count)
    cartTotal.setValue(total)
}
