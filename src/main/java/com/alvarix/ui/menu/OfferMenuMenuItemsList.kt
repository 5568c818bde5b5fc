/*
 * Draws the mark for the selected tab: it takes the tab position at menuIndexDelegate from the
 * list the tab row supplies and passes it to the defaults' call.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import com.alvarix.ui.theme.ColorKt
import h1.k_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.b0_2
import app.scaffold.n6_2
import app.scaffold.p6_2
import app.scaffold.z_2

class OfferMenuMenuItemsList(private val menuIndexDelegate: MutableIntState) :
    Lambda<Unit>(3), (List<n6_2>, Composer, Int) -> Unit {
    override fun invoke(p1: List<n6_2>, p2: Composer, p3: Int) {
        val defaults = p6_2.a
        // Throws IndexOutOfBoundsException when the index is past the list, for example index 3
        // with only 3 tab positions.
        val tabPosition = p1[menuIndexDelegate.intValue]
        defaults.a(b0_2.o(k_2.v, z_2(1, tabPosition)), 6f, ColorKt.getMateBlack(), p2, 432, 0)
    }
}
