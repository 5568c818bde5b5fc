/*
 * Composable body that draws the fixed caption "Card Number" through n7_2.b, styled with
 * GilroyMediumBoldFont at weight 400 in MateBlack, on the caller's modifier after a_2.a with 0.5f.
 */
package com.alvarix.ui.wallet

import androidx.compose.ui.draw.a_2
import com.alvarix.ui.theme.GilroyMediumBoldFont
import com.alvarix.ui.theme.MateBlack
import h1.n_2
import l9.h_2
import p2.e0_2
import p2.s_2
import app.scaffold.n7_2
import u0.l_2
import u0.p_2

class CardNumberLabel(private val modifier: n_2) : Function2<l_2, Int, Unit> {
    override operator fun invoke(composer: l_2, changed: Int) {
        // Skip this group when nothing changed and the composer is skipping
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as p_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // ExpiryDateLabel uses these same style values and differs only in its caption text, so
        // keep both in step when restyling.
        val fontSize = h_2.C(14)
        val fontFamily: s_2 = GilroyMediumBoldFont
        val fontWeight = e0_2(400)
        val color = MateBlack
        n7_2.b(
            "Card Number", a_2.a(modifier, 0.5f), color, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L,
            0, false, 0, 0, null, null, composer, 1772934, 0, 130960
        )
    }

}
