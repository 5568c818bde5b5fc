/*
 * Draws the custom tip row: a numeric text field bound to the shared addTip state, and a button
 * whose enabled state and colours follow whether that text is empty. Typing flows through
 * DineInBasketAddTipCallback into addTip, and the next recomposition reads the new value for both
 * the field and the button. The button only clears keyboard focus; it neither reads nor changes
 * addTip.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonNormalTextField
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.primaryColor
import com.alvarix.ui.theme.white

internal class DineInBasketTipCardContent(
    private val modifier: Modifier,
    private val addTip: MutableState<String>
) {

    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the field all the width left after the button; the caller's
            // modifier is reused here, so whatever it carries applies to the Row, this Box and the
            // button label alike.
            Box(modifier = modifier.weight(1f).padding(end = 8.dp)) {
                val tipWatch = addTip.value
                CommonNormalTextField(
                    hint = stringResource(R.string.add_amount),
                    value = tipWatch,
                    singleLine = true,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    onValueChange = remember(addTip) { DineInBasketAddTipCallback(addTip) }
                )
            }
            // Only the length is checked, not the numeric value, so any non-empty text enables the
            // button; an empty field leaves it disabled.
            val btnEnabled = addTip.value.length > 0
            val focusManager = LocalFocusManager.current
            val btnColor = if (btnEnabled) primaryColor else offWhite
            val btnTextColor = if (btnEnabled) white else mateBlack.copy(alpha = 0.5f)

            // The disabled colours are set to the same computed values, so a disabled button shows
            // offWhite with half-alpha mateBlack text rather than Material's own disabled colours.
            Button(
                onClick = {
                    focusManager.clearFocus()
                },
                enabled = btnEnabled,
                shape = RoundedCornerShape(40),
                colors = ButtonDefaults.buttonColors(
                    containerColor = btnColor,
                    contentColor = btnTextColor,
                    disabledContainerColor = btnColor,
                    disabledContentColor = btnTextColor
                )
            ) {
                with(DineInBasketAddTipButtonContent(modifier)) { Content() }
            }
        }
    }
}
