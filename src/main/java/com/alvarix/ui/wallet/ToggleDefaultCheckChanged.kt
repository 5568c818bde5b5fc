/*
 * Negates the shared flag on each call without reading the passed Boolean, like
 * ToggleDefaultCheck.
 */
package com.alvarix.ui.wallet

class ToggleDefaultCheckChanged(private val isDefaultCheck: androidx.compose.runtime.MutableState<Boolean>) :
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        isDefaultCheck.value = !isDefaultCheck.value
    }
}
