package com.alvarix.ui.search_menu

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope as j1_2
import androidx.compose.material3.Text
import com.alvarix.ui.theme.mateBlack
import androidx.compose.runtime.MutableIntState as b1_2

internal class SearchCartBadgeContent(
    private val cartCount: b1_2,
) {
    @Composable
    operator fun invoke(badge: j1_2) {
        val count = cartCountValue(cartCount)
        // Nothing is drawn for a zero or negative count, so only positive counts appear.
        if (count > 0) {
            Text(
                text = count.toString(),
                color = mateBlack,
            )
        }
    }
}
