package com.alvarix.ui.payment

import androidx.compose.runtime.MutableState

/**
 * CardNumberChangeHandler sets [cardNumber] to the first 16 characters of [it]
 * when [it] is empty or matches [pattern].
 *
 * @property pattern the format the card number has to match.
 * @property cardNumber tracks the text in the card number input field.
 */
class CardNumberChangeHandler(private val pattern: Regex, private val cardNumber: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Empty input always clears the field, and the pattern is checked on the whole input
        // before it is cut to 16.
        if (it.isEmpty() || pattern.matches(it)) cardNumber.value = it.take(16)
    }
}
