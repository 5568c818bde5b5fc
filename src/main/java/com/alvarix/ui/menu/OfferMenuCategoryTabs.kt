/*
 * Composable content for a row of category tabs: one tab per entry in listOfCategory, shown as
 * selected when its position equals menuIndexDelegate. Each tab gets an OfferMenuTabClick, which
 * writes that shared index and scrolls listState, and draws its category through
 * OfferMenuTabItemContent. Since the selected flag is read from the same state the click handler
 * writes, a click re-marks the selection on the next recomposition.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import c1.d_2
import com.alvarix.model.MenuItem
import com.alvarix.ui.theme.ColorKt
import d0.g0_2
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import app.scaffold.m6_2

class OfferMenuCategoryTabs(
    private val listOfCategory: SnapshotStateList<MenuItem>,
    private val menuIndexDelegate: MutableIntState,
    private val scope: CoroutineScope,
    private val listState: g0_2
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Inputs unchanged: reuse the previously composed group
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // The tab's position is its list index, and reading the snapshot list during composition
        // makes adding or removing categories recompose the row.
        for ((index, item) in listOfCategory.withIndex()) {
            val mateBlack = ColorKt.getMateBlack()
            val mateBlack1 = ColorKt.getMateBlack()
            m6_2.b(
                index == menuIndexDelegate.intValue,
                OfferMenuTabClick(index, scope, menuIndexDelegate, listState),
                null,
                false,
                d_2.b(p1, 817244038, OfferMenuTabItemContent(item)),
                null,
                mateBlack,
                mateBlack1,
                null,
                p1,
                14180352,
                300
            )
        }
    }
}
