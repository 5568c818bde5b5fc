package com.alvarix.ui.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.alvarix.R
import com.alvarix.ui.common_widget.toNonNullString

/**
 * CardNumberClearButton is the composable which renders the clear button for card number field.
 *
 * If rendered, it clears the card number field of any content when pressed.
 *
 * It is only shown once text is entered into the card number field.
 *
 * @param modifier to be applied to the image.
 * @param cardNumber tracks the text in the card number input field.
 */
internal class CardNumberClearButton(
    private val modifier: Modifier,
    private val cardNumber: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // The button is hidden while the field is empty, so the clear action never runs on empty
        // text.
        if (cardNumber.value.toNonNullString() != "") {
            // Keying remember on the state reuses one click action across recompositions and makes
            // a new one only for a different state. The null contentDescription gives screen
            // readers no label.
            Image(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = modifier.clickable(onClick = remember(cardNumber) { ClearCardNumberAction(cardNumber) })
            )
        }
    }
}
