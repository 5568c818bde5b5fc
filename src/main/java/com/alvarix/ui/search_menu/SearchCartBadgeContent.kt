package com.alvarix.ui.search_menu

import androidx.compose.runtime.Composable
import c0.j1_2
import com.alvarix.ui.theme.mateBlack
import app.scaffold.n7_2
import u0.b1_2

internal class SearchCartBadgeContent(
    private val cartCount: b1_2,
) {
    @Composable
    operator fun invoke(badge: j1_2) {
        val count = cartCountValue(cartCount)
        // Nothing is drawn for a zero or negative count, so only positive counts appear.
        if (count > 0) {
            n7_2.b(
                text = count.toString(),
                color = mateBlack,
            )
        }
    }
}
