/*
 * Returns a copy of a card with isSelected set to true and its other fields unchanged.
 */
package com.alvarix.ui.wallet

import com.alvarix.model.PaymentMethod

internal object SelectedCardCopy : Function1<PaymentMethod, PaymentMethod> {
    override fun invoke(card: PaymentMethod): PaymentMethod {
        return card.copy(isSelected = true)
    }
}
