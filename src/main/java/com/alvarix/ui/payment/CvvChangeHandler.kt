package com.alvarix.ui.payment

import androidx.compose.runtime.MutableState

/**
 * CvvChangeHandler sets [cvvNumber] to the provided [it] when it has at most 4 characters.
 *
 * @property cvvNumber tracks the text in the cvv number input field.
 */
class CvvChangeHandler(private val cvvNumber: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Input longer than four characters is rejected whole, not truncated, so the previous
        // value stays.
        if (it.length <= 4) cvvNumber.value = it
    }
}
