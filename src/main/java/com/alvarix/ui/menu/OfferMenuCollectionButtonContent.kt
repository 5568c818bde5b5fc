/*
 * Draws the inside of the Collection button: the ic_collection drawable followed by the text
 * Collection, set in the font from getGilroySemiFont at weight 500. Both icon and label start from
 * the same modifier, and the label colour is whatever collectionBtnContainerColor holds when the
 * class is built.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Composer
import c0.j1_2
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonWidgetKt
import com.alvarix.ui.theme.TypeKt
import h1.n_2
import kotlin.jvm.internal.Lambda
import p2.e0_2
import app.scaffold.m1_2

class OfferMenuCollectionButtonContent(private val modifier: n_2, private val collectionBtnContainerColor: Long) :
    Lambda<Unit>(3), (j1_2, Composer, Int) -> Unit {
    override fun invoke(p1: j1_2, p2: Composer, p3: Int) {
        // Inputs unchanged: reuse the previously composed group
        if ((p3 and 0x51) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        m1_2.a(y6.n_2.T(R.drawable.ic_collection, p2, 0), null, e_2.p(modifier, 22f), 0L, p2, 56, 8)
        val gilroySemiFont = TypeKt.getGilroySemiFont()
        val fontWeight = e0_2(500)
        // The label holds no state of its own, so a different colour only appears once the caller
        // builds this content again with a new value.
        CommonWidgetKt.CommonTextViewSize16_uDaE0_U(
            a_2.y(modifier, 8f, 0.0f, 0.0f, 0.0f, 14),
            "Collection",
            0L,
            fontWeight,
            collectionBtnContainerColor,
            gilroySemiFont,
            0,
            null,
            p2,
            199728,
            196
        )
    }
}
