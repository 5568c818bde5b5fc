/*
 * Checks the add-card form and, when every field is filled, turns it into a Stripe card
 * payment-method request. Because it is a () -> Unit, an instance can serve directly as a click
 * handler. Each call re-reads the shared form states, sets the loading flag and leaves the outcome
 * to SaveCardResultHandler.
 */
package com.alvarix.ui.payment

import com.stripe.android.Stripe
import android.content.Context
import androidx.compose.runtime.MutableState
import com.alvarix.base.BaseViewModel
import com.alvarix.model.User
import com.alvarix.ui.payment.SaveCardCallback as SaveCardResultHandler
import com.stripe.android.model.PaymentMethodCreateParams

class AddPaymentCardSubmitAction(
    val stripe: Stripe?,
    private val cardNumberState: MutableState<String>,
    private val cardHolderNameState: MutableState<String>,
    private val expDateState: MutableState<String>,
    private val cvvNumberState: MutableState<String>,
    private val isValidState: MutableState<Boolean>,
    private val isLoadingState: MutableState<Boolean>,
    private val context: Context?,
    private val loggedInUser: User,
    private val baseViewModel: BaseViewModel?,
    private val isCallSaveCardApiState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        var cardMonth = 0
        var cardYear = 0

        // Valid means all four fields are non-empty, and the result is stored in isValidState.
        isValidState.value =
            cardNumberState.value.isNotEmpty() &&
                    cardHolderNameState.value.isNotEmpty() &&
                    expDateState.value.isNotEmpty() &&
                    cvvNumberState.value.isNotEmpty()

        // The expiry date is entered as four digits, month first
        if (expDateState.value.length == 4) {
            // For "0527" the month is 5 and the year 27. Four characters that include non-digits
            // make toInt throw, and any other length leaves both values at 0.
            cardMonth = expDateState.value.substring(0, 2).toInt()
        }

        if (expDateState.value.length == 4) {
            cardYear = expDateState.value.substring(2).toInt()
        }

        if (isValidState.value) {
            // The flag is set before the request starts, which disables the button until something
            // clears it.
            isLoadingState.value = true

            val cardParams = PaymentMethodCreateParams.Card(
                cardNumberState.value,
                cardMonth,
                cardYear,
                cvvNumberState.value
            )

            val params = PaymentMethodCreateParams.create(cardParams)

            // The !! on stripe, context and baseViewModel throws if any of them is null. The
            // holder name goes only to the handler, not into the card params.
            stripe!!.createPaymentMethod(
                params,
                callback = SaveCardResultHandler(
                    context!!,
                    isLoadingState,
                    loggedInUser,
                    baseViewModel!!,
                    cardHolderNameState,
                    isCallSaveCardApiState
                )
            )
        }
    }
}
