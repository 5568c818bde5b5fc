package com.alvarix.ui.payment

import androidx.compose.runtime.MutableState

/**
 * CardHolderNameChangeHandler sets [cardHolderName] to the provided [it].
 *
 * @property cardHolderName tracks the text in the card holder name input field.
 */
class CardHolderNameChangeHandler(private val cardHolderName: MutableState<String>) :
    (String) -> Unit {
    /**
     * The input is stored unchanged, with no trimming or length limit, so empty names are kept.
     */
    override fun invoke(it: String) {
        cardHolderName.value = it
    }
}
