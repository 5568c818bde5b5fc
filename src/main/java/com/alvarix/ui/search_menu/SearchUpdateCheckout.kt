package com.alvarix.ui.search_menu

import androidx.compose.runtime.MutableFloatState as a1_2
import androidx.compose.runtime.MutableIntState as b1_2
import kotlinx.coroutines.CoroutineScope as a0_2

internal class SearchUpdateCheckout(
    private val count: Int,
    private val total: Float,
    private val cartCount: b1_2,
    private val cartTotal: a1_2,
) {
    /**
     * Copies the captured count and total into the cart holders, count first.
     */
    suspend operator fun invoke(scope: a0_2) {
        setCartCount(cartCount, count)
        setCartTotal(cartTotal, total)
    }
}
