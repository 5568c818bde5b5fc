/*
 * Accepts card-number edits: empty text always passes, other text only when pattern.b approves;
 * rejected edits leave the state unchanged.
 */
package com.alvarix.ui.wallet

import il.g_2
import il.n_2

class CardNumberInput(private val pattern: g_2, private val cardNumber: androidx.compose.runtime.MutableState<String>) : Function1<String, Unit> {
    override fun invoke(newString: String) {
        if (newString.isEmpty() || pattern.b(newString)) {
            cardNumber.value = n_2.I1(16, newString)
        }

    }

}
