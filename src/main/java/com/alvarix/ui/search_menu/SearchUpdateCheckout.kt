/*
 * Each call writes the count and total fixed at construction into the shared cart count and cart
 * total states, so every reader of those states sees the new values.
 */
package com.alvarix.ui.search_menu

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

internal class SearchUpdateCheckout(
    private val count: Int,
    private val total: Float,
    private val cartCount: MutableIntState,
    private val cartTotal: MutableFloatState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        setCartCount(cartCount, count)
        setCartTotal(cartTotal, total)
    }
}
