/*
 * Composable body for a close icon that empties the shared card-number state when clicked; it
 * emits nothing while that state is empty, so the icon disappears once cleared.
 */
package com.alvarix.ui.wallet

import com.alvarix.R
import com.alvarix.ui.common_widget.toNonNullString
import h1.n_2
import u0.l_2
import u0.p_2
import z6.a_2

class CardNumberClearIcon(
    private val modifier: n_2,
    private val cardNumber: androidx.compose.runtime.MutableState<String>
) : Function2<l_2, Int, Unit> {
    override operator fun invoke(composer: l_2, changed: Int) {
        // Skip this group when nothing changed and the composer is skipping
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as p_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // The icon is only composed while the card number text is non-empty, so clearing it
        // removes the icon on the next recomposition.
        if (cardNumber.value.toNonNullString() != "") {
            val painter = y6.n_2.T(R.drawable.ic_close, composer, 0)
            val composerImpl = composer as p_2
            // Click handler remembered and keyed on the card number state
            composerImpl.b0(1157296644)
            val stateChanged = composerImpl.g(cardNumber)
            var onClick = composerImpl.Q()
            // When neither check passes, the handler read back from Q is reused instead of
            // building a new lambda.
            if (stateChanged || onClick == a_2.D) {
                onClick = { cardNumber.value = "" }
                composerImpl.k0(onClick)
            }
            composerImpl.r(false)
            androidx.compose.foundation.a_2.c(
                painter, null,
                androidx.compose.foundation.a_2.k(modifier, null, null, false, null, onClick as () -> Unit, 28),
                null, null, 0.0f, null, composerImpl, 56, 120
            )
        }
    }

}
