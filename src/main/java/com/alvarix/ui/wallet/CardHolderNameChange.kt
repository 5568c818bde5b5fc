/*
 * Stores each typed cardholder name into the shared state unfiltered and untrimmed.
 */
package com.alvarix.ui.wallet

class CardHolderNameChange(private val cardHolderName: androidx.compose.runtime.MutableState<String>) :
    Function1<String, Unit> {
    override fun invoke(cardName: String) {
        cardHolderName.value = cardName
    }

}
