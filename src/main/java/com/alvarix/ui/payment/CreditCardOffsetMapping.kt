package com.alvarix.ui.payment

import androidx.compose.ui.text.input.OffsetMapping

/** Cursor offsets between the card number's digits and CreditCardNumberTransformation's text, a space after each group of four. */
class CreditCardOffsetMapping : OffsetMapping {
    override fun originalToTransformed(offset: Int): Int = offset.coerceAtMost(16).let { it + minOf(it / 4, 3) }

    override fun transformedToOriginal(offset: Int): Int = (offset - offset / 5).coerceAtMost(16)
}

/** Cursor offsets between the expiry's digits and ExpiryDateTransformation's MM/YY, a slash after the second digit. */
class CreditCardMMOffsetMapping : OffsetMapping {
    override fun originalToTransformed(offset: Int): Int = offset.coerceAtMost(4).let { if (it >= 2) it + 1 else it }

    override fun transformedToOriginal(offset: Int): Int = (if (offset >= 3) offset - 1 else offset).coerceAtMost(4)
}
