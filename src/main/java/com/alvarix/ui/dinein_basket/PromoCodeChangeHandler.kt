/*
 * Writes each edited promo-code string into the shared state, so its readers recompose.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.runtime.MutableState

class PromoCodeChangeHandler (
    private val promoCode: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        promoCode.value = it
    }

}
