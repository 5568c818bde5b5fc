package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Builds the tip row with one lazy item per entry in listOfTip. Every item gets the same
 * selectedTipIndex state object.
 */
internal class DineInBasketTipsLazyRowContent(
    private val listOfTip: SnapshotStateList<String>,
    private val selectedTipIndex: MutableState<Int>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyRow: LazyListScope) {
        val listOfTip: SnapshotStateList<String> = this.listOfTip
        val selectedTipIndex: MutableState<Int> = this.selectedTipIndex
        // The item count is the list size at this call, so an empty list gives no items. Null
        // leaves items keyed by position. The third argument fills the contentType slot.
        LazyRow.items(
            listOfTip.size,
            null,
            DineInBasketTipsItemsKey(listOfTip),
            composableLambdaInstance(
                -1091073711,
                true,
                DineInBasketTipsItemContent(listOfTip, selectedTipIndex),
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
