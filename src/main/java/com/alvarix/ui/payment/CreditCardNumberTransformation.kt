package com.alvarix.ui.payment

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows at most 16 characters of the card number in groups of four.
 *
 * @param creditCardOffsetMapping the offset mapping for the credit card number formatting.
 */
class CreditCardNumberTransformation(
    private val creditCardOffsetMapping: CreditCardOffsetMapping,
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        var out = ""
        var massagedText = text.text
        // Only the first 16 characters are displayed.
        if (massagedText.length >= 16) massagedText = massagedText.slice(0..15)
        for (i in massagedText.indices) {
            out += massagedText[i]
            // A space follows every fourth character except the sixteenth, so "1234567812345678"
            // shows as "1234 5678 1234 5678".
            if (i % 4 == 3 && i != 15) out += " "
        }
        return TransformedText(
            AnnotatedString(out),
            creditCardOffsetMapping,
        )
    }
}
