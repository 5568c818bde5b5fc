package com.alvarix.ui.payment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.mateBlack

/**
 * CardNumberLabel is the composable which renders the card number label.
 *
 * @param modifier to be applied to the label.
 */
internal class CardNumberLabel(private val modifier: Modifier) {
    @Composable
    operator fun invoke() {
        // The 0.5 alpha is chained after the caller's modifier, so it multiplies any alpha the
        // caller already set.
        Text(
            text = "Card Number",
            modifier = modifier.alpha(0.5f),
            color = mateBlack,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = gilroyMediumBoldFont,
        )
    }
}
