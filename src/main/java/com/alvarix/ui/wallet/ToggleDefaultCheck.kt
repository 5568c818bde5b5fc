/*
 * Each call flips the shared isDefaultCheck flag, so two calls restore it.
 */
package com.alvarix.ui.wallet

class ToggleDefaultCheck(private val isDefaultCheck: androidx.compose.runtime.MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        isDefaultCheck.value = !isDefaultCheck.value
    }

}
