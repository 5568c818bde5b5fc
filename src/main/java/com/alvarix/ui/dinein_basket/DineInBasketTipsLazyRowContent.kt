/*
 * Fills a LazyRow with one selectable chip per tip label in listOfTip, sharing selectedTipIndex
 * with the chips so a tap on any chip updates which one is highlighted. Both holders are snapshot
 * state, so adding or removing labels or changing the selection recomposes the row. A selection of
 * -1 matches no chip, so nothing is highlighted.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White

internal class DineInBasketTipsLazyRowContent(
    private val listOfTip: SnapshotStateList<String>,
    private val selectedTipIndex: MutableState<Int>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyRow: LazyListScope) {
        val listOfTip: SnapshotStateList<String> = this.listOfTip
        val selectedTipIndex: MutableState<Int> = this.selectedTipIndex
        // Arguments go to items(count, key, contentType, itemContent) by position: the null key
        // leaves items identified by position, and the label serves as content type.
        LazyRow.items(
            listOfTip.size,
            null,
            DineInBasketTipsItemsKey(listOfTip),
            DineInBasketTipsItemContent(listOfTip, selectedTipIndex),
        )
    }
}

/** A tip chip's content type: its label. */
internal class DineInBasketTipsItemsKey(private val listOfTip: SnapshotStateList<String>) : (Int) -> Any? {
    /**
     * The index comes from items, which counts up from zero to below listOfTip.size, so it falls
     * inside the list as sized when the row was built.
     */
    override fun invoke(index: Int): Any? = listOfTip[index]
}

/** One tip chip: a tap selects it, a second tap clears the selection. */
internal fun DineInBasketTipsItemContent(
    listOfTip: SnapshotStateList<String>,
    selectedTipIndex: MutableState<Int>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val selected = selectedTipIndex.value == index
    CommonTextViewSize14(
        modifier = Modifier.padding(4.dp).background(if (selected) PrimaryColor else White, RoundedCornerShape(40.dp))
            .clickable { selectedTipIndex.value = if (selected) -1 else index }.padding(horizontal = 16.dp, vertical = 8.dp),
        text = listOfTip[index],
        color = if (selected) White else MateBlack,
        fontFamily = GilroySemiFont,
    )
}
