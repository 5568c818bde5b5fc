/*
 * Supplies the content for each position of a lazy row. It reads that entry of items as a Category
 * and emits one layout node, built from the stored modifier combined with the OffWhite theme
 * color. It returns early when the change bits and the composer allow.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.lazy.a_2
import c0.o_2
import com.alvarix.model.Category
import com.alvarix.ui.theme.ColorKt
import d2.f_2
import h1.n_2
import kl.b0_2
import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p_2

class DineInBasketCategoryItem(
    private val items: List<*>,
    private val modifier: n_2,
) : (a_2, Int, l_2, Int) -> Unit {

    override fun invoke(
        lazyRowItemScope: a_2,
        index: Int,
        composer: l_2,
        changed: Int,
    ) {
        // Worked bits: with changed = 0, the first check adds 4 or 2 and the index check adds 32
        // or 16, so dirty is one of 18, 20, 34 or 36.
        var dirty = if ((changed and 6) == 0) {
            (if ((composer as p_2).g(lazyRowItemScope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as p_2).e(index)) 32 else 16)
        }
        // Skip when nothing changed and the composer allows skipping
        if ((dirty and 0x93) == 146) {
            val skippingComposer = composer as p_2
            if (skippingComposer.G()) {
                skippingComposer.V()
                return
            }
        }
        // A non-Category entry throws ClassCastException, and an index outside items throws
        // IndexOutOfBoundsException.
        val item = items[index] as Category
        val boxModifier = e_2.g(androidx.compose.foundation.a_2.f(modifier, ColorKt.getOffWhite()))
        val composerImpl = composer as p_2
        composerImpl.b0(733328855)
        val boxPolicy = o_2.c(w9.n_2.y, false, composerImpl, 0)
        composerImpl.b0(-1323940314)
        val keyHash = composerImpl.P
        val locals = composerImpl.n()
        val nodeConstructor = f_2.b
        val content = androidx.compose.ui.layout.a_2.j(boxModifier)
        if (composerImpl.a !is u0.e_2) {
            b0_2.P()
            throw NullPointerException()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(nodeConstructor)
        } else {
            composerImpl.n0()
        }
        y6.n_2.a0(composerImpl, boxPolicy, f_2.f)
        y6.n_2.a0(composerImpl, locals, f_2.e)
        val setCompositeKeyHash = f_2.i
        if (composerImpl.O || composerImpl.Q() != keyHash) {
            g1_2.r(keyHash, composerImpl, keyHash, setCompositeKeyHash)
        }
        content.invoke(j2_2(composerImpl), composerImpl, Integer.valueOf(0))
        composerImpl.b0(2058660585)
        composerImpl.r(false)
        g1_2.B(composerImpl, true, false, false)
    }
}
