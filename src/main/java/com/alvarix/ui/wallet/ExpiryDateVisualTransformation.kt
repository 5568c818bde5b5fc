/*
 * Display-only MM/YY formatting for the expiry field: the stored value stays slash-free, and the
 * supplied offset mapping is paired with the slashed text.
 */
package com.alvarix.ui.wallet

import k2.e_2
import q2.k0_2
import q2.m0_2

class ExpiryDateVisualTransformation(private val creditCardMMOffsetMapping: ExpiryDateOffsetMapping) :
    m0_2 {
    // Shows at most 4 digits as MM/YY
    override fun filter(text: e_2): k0_2 {
        var trimmed = if (text.v.length >= 4) text.v.slice(0..3) else text.v
        var transformedString = ""
        (0 until trimmed.length).forEach { iterator ->
            transformedString += trimmed.get(iterator)
            // For example, "01" shows as "01/" and "0125" as "01/25"; no slash follows index 3.
            if (iterator % 2 == 1 && iterator != 3) transformedString += "/"
        }
        return k0_2(e_2(transformedString, null, 6), creditCardMMOffsetMapping)
    }
}
