/*
 * Animates the list scroll until item index sits at offset zero.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.lazy.LazyListState

suspend fun offerMenuAnimateToItem(listState: LazyListState, index: Int) {
    listState.animateScrollToItem(index.toInt(), 0)
}
