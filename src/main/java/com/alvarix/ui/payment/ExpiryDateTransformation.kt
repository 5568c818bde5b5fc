package com.alvarix.ui.payment

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows at most 4 characters of the expiry date as MM/YY.
 *
 * @param creditCardMMOffsetMapping the offset mapping for the expiry date formatting.
 */
class ExpiryDateTransformation(
    private val creditCardMMOffsetMapping: CreditCardMMOffsetMapping,
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        var out = ""
        var massagedText = text.text
        // Characters after the fourth are not displayed.
        if (massagedText.length >= 4) massagedText = massagedText.slice(0..3)
        for (i in massagedText.indices) {
            out += massagedText[i]
            // A slash follows only the second character, so "1225" shows as "12/25" and "12" shows
            // as "12/".
            if (i % 2 == 1 && i != 3) out += "/"
        }
        return TransformedText(
            AnnotatedString(out),
            creditCardMMOffsetMapping,
        )
    }
}
