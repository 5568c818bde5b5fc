/*
 * Draws the Apply label, a 12sp medium-weight text with 8dp side padding, for the promo-code
 * button.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.theme.GilroyNormalFont

class ApplyButtonContent (
    private val modifier: Modifier,
) {
    /**
     * The RowScope argument is unused; PromoCodeSection passes the button's content scope so the
     * label renders inside it.
     */
    @Composable
    operator fun invoke(button: RowScope) {
        Text(
            text = stringResource(R.string.apply),
            modifier = modifier.padding(horizontal = 8.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight(500),
            fontFamily = GilroyNormalFont
        )
    }

}
