/*
 * Validates the card form, asks stripe for a card token, and on success sends the card details to
 * baseViewModel.callSaveCards. Validation gates everything: if any field is empty, nothing is sent
 * and isLoading stays unchanged. isLoading is raised before the request. onError lowers it and
 * shows the error text as a toast, while onSuccess raises isCallSaveCardApi after handing off the
 * save.
 */
package com.alvarix.ui.wallet

import ag.a_2
import ag.z0_2
import com.alvarix.base.BaseViewModel
import com.alvarix.model.User
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.utils.showCustomToast
import e7.d_2
import mh.k3_2
import mh.u2_2
import mh.y2_2

class ConfirmCardPayment(
    private val stripe: z0_2,
    private val cardNumber: androidx.compose.runtime.MutableState<String>,
    private val cardHolderName: androidx.compose.runtime.MutableState<String>,
    private val expDate: androidx.compose.runtime.MutableState<String>,
    private val cvvNumber: androidx.compose.runtime.MutableState<String>,
    private val postcode: androidx.compose.runtime.MutableState<String>,
    private val isValid: androidx.compose.runtime.MutableState<Boolean>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val context: android.content.Context,
    private val loggedInUser: User?,
    private val baseViewModel: BaseViewModel,
    private val isCallSaveCardApi: androidx.compose.runtime.MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Only emptiness is checked; postcode gates validity here but is passed nowhere else.
        isValid.value =
            cardNumber.value.isNotEmpty() && cardHolderName.value
                .isNotEmpty() && expDate.value.isNotEmpty() && cvvNumber.value
                .isNotEmpty() && postcode.value.isNotEmpty()
        // Expiry date is stored as MMYY
        val expMonth =
            if (expDate.value.length == 4) expDate.value.substring(0, 2)
                .toInt() else 0
        // For example, "0526" gives month 5 and year 26. Any other length yields 0 for both, and
        // non-digit characters make toInt throw before validation is consulted.
        val expYear =
            if (expDate.value.length == 4) expDate.value.substring(2)
                .toInt() else 0
        if (isValid.value) {
            isLoading.value = true
            val cardParams = y2_2(
                cardNumber.value,
                expMonth,
                expYear,
                cvvNumber.value,
                null,
                null,
                null,
                112
            )
            val params = d_2.i(k3_2.O, cardParams, null, 6)
            z0_2.a(stripe, params, object : a_2<u2_2> {
                override fun onSuccess(token: u2_2) {
                    val info = HashMap<String, String>()
                    // loggedInUser must be non-null here, and the token must carry a card with C
                    // set, or the !! checks throw inside the callback.
                    info.put("customer_id", loggedInUser!!.id.toString())
                    info.put("customer_name", cardHolderName.value)
                    // A missing token id is sent as an empty string.
                    info.put("stripe_token_id", token.v ?: "")
                    info.put("stripe_customer_id", token.B.toNonNullString())
                    // card_id, card_type and client_ip are always sent empty, and service_type is
                    // fixed.
                    info.put("card_id", "")
                    val card = token.C
                    info.put("card_number", card?.C!!)
                    info.put("card_brand", card!!.v.w)
                    info.put("card_type", "")
                    info.put("client_ip", "")
                    info.put("service_type", "connect")
                    info.put("exp_month", card.y.toString())
                    info.put("exp_year", card.z.toString())
                    baseViewModel.callSaveCards(info)
                    isCallSaveCardApi.value = true
                }

                override fun onError(e: Exception) {
                    e.printStackTrace()
                    isLoading.value = false
                    context.showCustomToast(e.localizedMessage.toNonNullString())
                }

            })
        }
    }
}
