package com.alvarix.ui.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.alvarix.R
import com.alvarix.ui.wallet.ClearExpiryDate as ClearExpiryDateAction
import com.alvarix.ui.common_widget.toNonNullString

/**
 * ExpiryDateClearButton is the composable which renders the clear button for expiry date field.
 *
 * If rendered, it clears the expiry date field of any content when pressed.
 *
 * It is only shown once text is entered into the expiry date field.
 *
 * @param modifier to be applied to the image.
 * @param expDate tracks the text in the expiry date input field.
 */
internal class ExpiryDateClearButton(
    private val modifier: Modifier,
    private val expDate: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // The button is rendered only while the expiry date has text.
        if (expDate.value.toNonNullString() != "") {
            Image(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = modifier.clickable(
                    onClick = remember(expDate) {
                        // Keyed on expDate, the click action is reused across recompositions and
                        // rebuilt only when a different state object is passed. There is no
                        // contentDescription, so the button has no spoken label.
                        ClearExpiryDateAction(expDate)
                    }
                ),
            )
        }
    }
}
