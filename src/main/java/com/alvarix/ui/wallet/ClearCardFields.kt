/*
 * Resets the holder name, card number, expiry and CVV states to empty strings in one call;
 * postcode is not among them and keeps its value.
 */
package com.alvarix.ui.wallet

class ClearCardFields(
    private val cardHolderName: androidx.compose.runtime.MutableState<String>,
    private val cardNumber: androidx.compose.runtime.MutableState<String>,
    private val expDate: androidx.compose.runtime.MutableState<String>,
    private val cvvNumber: androidx.compose.runtime.MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        cardHolderName.value = ""
        cardNumber.value = ""
        expDate.value = ""
        cvvNumber.value = ""
    }
}
