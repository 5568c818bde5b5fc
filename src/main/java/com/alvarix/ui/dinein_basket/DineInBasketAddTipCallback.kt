/*
 * Copies each edited tip text straight into the shared addTip state, unchanged.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.runtime.MutableState

internal class DineInBasketAddTipCallback(
    private val addTip: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        addTip.value = it
    }
}
