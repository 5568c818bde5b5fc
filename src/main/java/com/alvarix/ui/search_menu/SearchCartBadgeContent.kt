/*
 * Draws the cart count as badge text, reading it from the shared MutableIntState through
 * cartCountValue.
 */
package com.alvarix.ui.search_menu

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import com.alvarix.ui.theme.mateBlack
import androidx.compose.runtime.MutableIntState

internal class SearchCartBadgeContent(
    private val cartCount: MutableIntState,
) {
    @Composable
    operator fun invoke(badge: RowScope) {
        val count = cartCountValue(cartCount)
        // Zero or negative counts draw nothing, so an empty cart shows no number, while a count of
        // 3 shows "3".
        if (count > 0) {
            Text(
                text = count.toString(),
                color = mateBlack,
            )
        }
    }
}
