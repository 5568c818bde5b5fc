/*
 * Stores every edit after n_2.I1 with 4, with no pattern check, unlike the card-number input.
 */
package com.alvarix.ui.wallet

import il.n_2

class ExpiryDateInput(private val expDate: androidx.compose.runtime.MutableState<String>) : Function1<String, Unit> {
    override fun invoke(newString: String) {
        expDate.value = n_2.I1(4, newString)
    }

}
