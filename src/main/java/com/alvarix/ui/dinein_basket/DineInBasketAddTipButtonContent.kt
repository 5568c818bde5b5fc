/*
 * Renders the label inside the tip card's button as a RowScope extension, so a caller brings it
 * into scope with with(...) inside the button's row content; the caller's modifier gets 12 dp of
 * horizontal padding.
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
import com.alvarix.ui.theme.gilroyNormalFont

internal class DineInBasketAddTipButtonContent(private val modifier: Modifier) {

    @Composable
    fun RowScope.Content() {
        Text(
            text = stringResource(R.string.add),
            modifier = modifier.padding(horizontal = 12.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight(500),
            fontFamily = gilroyNormalFont
        )
    }
}
