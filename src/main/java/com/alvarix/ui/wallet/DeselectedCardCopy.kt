/*
 * Returns a copy of a card with isSelected false and isDefault true, for DeselectCardAction.
 */
package com.alvarix.ui.wallet

import com.alvarix.model.PaymentMethod

internal object DeselectedCardCopy : Function1<PaymentMethod, PaymentMethod> {
    override fun invoke(card: PaymentMethod): PaymentMethod {
        return card.copy(isSelected = false, isDefault = true)
    }
}
