package com.alvarix.ui.payment

import androidx.compose.runtime.MutableState

/**
 * ExpiryDateChangeHandler sets [expDate] to the first 4 characters of [it].
 *
 * @property expDate tracks the text in the expiry date input field.
 */
class ExpiryDateChangeHandler(private val expDate: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Any characters are accepted, and only the length is capped at four.
        expDate.value = it.take(4)
    }
}
