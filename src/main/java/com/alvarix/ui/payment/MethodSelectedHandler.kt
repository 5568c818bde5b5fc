/*
 * Receives a selected PaymentMethod as a one-argument callback and discards it.
 */
package com.alvarix.ui.payment

import com.alvarix.model.PaymentMethod

object MethodSelectedHandler : (PaymentMethod) -> Unit {
    override fun invoke(it: PaymentMethod) {
        // Intentionally does nothing.
    }
}
