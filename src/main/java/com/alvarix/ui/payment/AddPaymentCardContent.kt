/*
 * Draws the save button of the add-card screen and wires its tap to the card submission. The owner
 * calls an instance as a function inside a Column and passes that ColumnScope so the button can
 * centre itself. Every form field, the loading flag and the collaborators are handed unchanged to
 * a new AddPaymentCardSubmitAction. The loading flag drives both halves: it disables the click and
 * swaps the label for a spinner, so whatever sets it back to false decides when the button
 * returns.
 */
package com.alvarix.ui.payment

import com.stripe.android.Stripe
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.model.User
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.utils.ProgressAnimateValue

/**
 * Keeps no state of its own beyond the constructor references, so the submit action reads whatever
 * values the form has written into these MutableState objects at the moment of the tap.
 */
class AddPaymentCardContent(
    private val modifier: Modifier,
    private val isLoadingState: MutableState<Boolean>,
    private val stripe: Stripe?,
    private val cardNumberState: MutableState<String>,
    private val cardHolderNameState: MutableState<String>,
    private val expDateState: MutableState<String>,
    private val cvvNumberState: MutableState<String>,
    private val isValidState: MutableState<Boolean>,
    private val context: Context?,
    private val loggedInUser: User,
    private val baseViewModel: BaseViewModel?,
    private val isCallSaveCardApiState: MutableState<Boolean>
) {

    /**
     * Reading isLoadingState.value here subscribes this composable to the flag, so flipping it
     * recomposes the button into its loading or idle form.
     */
    @Composable
    operator fun invoke(column: ColumnScope) {
        // Save button: disabled while the card is being submitted
        val buttonModifier = with(column) { modifier.align(Alignment.CenterHorizontally) }
            .fillMaxWidth()
            .padding(vertical = 20.dp)
            .background(PrimaryColor, RoundedCornerShape(40))
            .padding(horizontal = 20.dp)
            .clickable(
                enabled = !isLoadingState.value,
                onClick = AddPaymentCardSubmitAction(
                    stripe,
                    cardNumberState,
                    cardHolderNameState,
                    expDateState,
                    cvvNumberState,
                    isValidState,
                    isLoadingState,
                    context,
                    loggedInUser,
                    baseViewModel,
                    isCallSaveCardApiState
                )
            )

        Row(
            modifier = buttonModifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isLoadingState.value) {
                // Progress is supplied by ProgressAnimateValue on the current Context instead of
                // leaving the indicator indeterminate.
                CircularProgressIndicator(
                    progress = LocalContext.current.ProgressAnimateValue(),
                    modifier = modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 4.dp,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant
                )
                // An empty label with the same 14dp vertical padding as the idle label keeps the
                // button about the same height while the spinner is shown.
                CommonTextViewSize16(
                    modifier = modifier.padding(vertical = 14.dp),
                    text = "",
                    fontSize = 18.sp,
                    color = White,
                    fontFamily = GilroySemiFont
                )
            } else {
                // weight(1f) gives the label all of the row's leftover width, so the row's centred
                // arrangement has no free space left to distribute.
                CommonTextViewSize16(
                    modifier = modifier.weight(1f).padding(vertical = 14.dp),
                    text = stringResource(R.string.save_confirm),
                    fontSize = 18.sp,
                    color = White,
                    fontFamily = GilroySemiFont
                )
            }
        }
    }
}
