/*
 * Display-only formatting for the card number field: the stored digits stay unspaced, and the
 * supplied offset mapping is paired with the spaced text.
 */
package com.alvarix.ui.wallet

import k2.e_2
import q2.k0_2
import q2.m0_2

class CardNumberVisualTransformation(private val creditCardOffsetMapping: CardNumberOffsetMapping) :
    m0_2 {
    // Shows at most 16 digits, grouped in blocks of four separated by spaces
    override fun filter(text: e_2): k0_2 {
        var trimmed = if (text.v.length >= 16) text.v.slice(0..15) else text.v
        var transformedString = ""
        (0 until trimmed.length).forEach { iterator ->
            transformedString += trimmed.get(iterator)
            // For example, "12345678" becomes "1234 5678 ", while a full 16-digit entry gets no
            // space after index 15.
            if (iterator % 4 == 3 && iterator != 15) transformedString += " "
        }
        return k0_2(e_2(transformedString, null, 6), creditCardOffsetMapping)
    }
}
