/*
 * Composable content for the menu divider: it passes the given modifier and the grey_D9D9D9 colour
 * resource to f_2.f. It reads no snapshot state, so it is skipped when its inputs are unchanged.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Composer
import com.alvarix.R
import h1.n_2
import j9.a_2
import kotlin.jvm.internal.Lambda
import of.f_2

class OfferMenuDividerContent(private val modifier: n_2) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Inputs unchanged: reuse the previously composed group
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        f_2.f(e_2.h(modifier, 6f), 0.0f, a_2.w(R.color.grey_D9D9D9, p1), p1, 0, 2)
    }
}
