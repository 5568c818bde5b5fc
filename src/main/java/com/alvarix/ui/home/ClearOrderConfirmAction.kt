/*
 * Click handler that writes a remove-or-clear prompt into shared state, then sets the flag asking
 * for the confirmation to be shown.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState
import com.alvarix.model.OrderHistory

internal class ClearOrderConfirmAction(private val listOfOrder: List<OrderHistory>, private val index: Int, private val confirmationMessageDelegate: MutableState<String>, private val showClearCartConfirmationDelegate: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Selected entries get the basket wording; all others get the single-order wording.
        confirmationMessageDelegate.value = if (!listOfOrder[index].selected) "Are you sure you want to remove this order?" else "Are you sure you want to clear basket?"
        showClearCartConfirmationDelegate.value = true
    }

}
