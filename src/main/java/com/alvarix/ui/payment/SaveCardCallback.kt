/*
 * Handles the result of a Stripe call that yields a PaymentMethod. On success, it builds a string
 * map from the logged-in user, the entered card holder name and the returned card, passes it to
 * baseViewModel.callSaveCards, and sets isCallSaveCardApi to true. On error, it prints the stack
 * trace, clears isLoading and shows the error text as a toast. This class clears isLoading only on
 * the error path.
 */
package com.alvarix.ui.payment

import android.content.Context
import androidx.compose.runtime.MutableState
import com.stripe.android.ApiResultCallback
import com.alvarix.base.BaseViewModel
import com.alvarix.model.User
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.utils.showCustomToast
import com.stripe.android.model.PaymentMethod

public final class SaveCardCallback(
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val loggedInUser: User?,
    private val baseViewModel: BaseViewModel,
    private val cardHolderName: MutableState<String>,
    private val isCallSaveCardApi: MutableState<Boolean>
) : ApiResultCallback<PaymentMethod> {
    /**
     * loggedInUser and result.card must be non-null, or the !! throws before any request is sent.
     */
    override fun onSuccess(result: PaymentMethod) {
        // Missing values are sent as empty strings rather than left out: a null token id becomes
        // "", and card_id, card_type and client_ip are always empty.
        val map = HashMap<String, String>()
        map["customer_id"] = loggedInUser!!.id.toString()
        map["customer_name"] = cardHolderName.value
        map["stripe_token_id"] = result.id ?: ""
        map["stripe_customer_id"] = result.customerId.toNonNullString()
        map["card_id"] = ""
        map["card_number"] = result.card?.last4!!
        map["card_brand"] = result.card!!.brand.code
        map["card_type"] = ""
        map["client_ip"] = ""
        map["service_type"] = "connect"
        map["exp_month"] = result.card!!.expiryMonth.toString()
        map["exp_year"] = result.card!!.expiryYear.toString()
        baseViewModel.callSaveCards(map)
        // The flag is raised only after callSaveCards has been called with the complete map.
        isCallSaveCardApi.value = true
    }

    override fun onError(e: Exception) {
        e.printStackTrace()
        isLoading.value = false
        context.showCustomToast(e.localizedMessage.toNonNullString())
    }
}
