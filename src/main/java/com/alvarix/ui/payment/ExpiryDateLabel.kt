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
 * ExpiryDateLabel is the composable which renders the expiry date label.
 *
 * @param modifier Modifier to be applied to the label.
 */
internal class ExpiryDateLabel(
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // This uses the same styling as the card number label, and the chained 0.5 alpha
        // multiplies any alpha from the caller.
        Text(
            text = "Expiry Date",
            modifier = modifier.alpha(0.5f),
            color = mateBlack,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = gilroyMediumBoldFont,
        )
    }
}
