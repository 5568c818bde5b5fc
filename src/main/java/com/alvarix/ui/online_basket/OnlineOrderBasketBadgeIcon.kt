/*
 * Draws the basket drawable as a white 25 by 25 dp icon inside a Box.
 */
package com.alvarix.ui.online_basket

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier as ComposeModifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.ui.theme.white

class OnlineOrderBasketBadgeIcon(
    private val modifier: ComposeModifier
) {
    /**
     * As a BoxScope extension operator, it is called as badgeIcon() and only inside a Box content
     * lambda; the fixed size is appended to the stored modifier.
     */
    @Composable
    operator fun BoxScope.invoke(
    ) {
        val icon = R.drawable.icon_basket_black
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = modifier.size(25.dp, 25.dp),
            tint = white
        )
    }
}
