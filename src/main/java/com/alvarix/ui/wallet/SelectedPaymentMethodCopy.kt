/*
 * Maps a payment method to a copy marked selected and not default.
 */
package com.alvarix.ui.wallet

import com.alvarix.model.PaymentMethod

internal object SelectedPaymentMethodCopy : Function1<PaymentMethod, PaymentMethod> {
  override fun invoke(pm: PaymentMethod): PaymentMethod = pm.copy(isDefault = false, isSelected = true)
}
