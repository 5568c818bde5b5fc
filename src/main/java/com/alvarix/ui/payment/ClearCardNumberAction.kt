package com.alvarix.ui.payment

import androidx.compose.runtime.MutableState

/** The card number field's clear button: empties the number. */
internal class ClearCardNumberAction(private val cardNumber: MutableState<String>) : () -> Unit {
    override fun invoke() {
        cardNumber.value = ""
    }
}
