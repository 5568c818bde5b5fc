/*
 * Empties only the expiry state; the other card fields keep their values.
 */
package com.alvarix.ui.wallet

class ClearExpiryDate(private val expDate: androidx.compose.runtime.MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        expDate.value = ""
    }


}
