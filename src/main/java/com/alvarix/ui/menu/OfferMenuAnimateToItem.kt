package com.alvarix.ui.menu

import androidx.compose.foundation.lazy.LazyListState as g0_2

suspend fun offerMenuAnimateToItem(listState: g0_2, index: Int) {
    // index passes through unchanged; toInt() on an Int has no effect.
    listState.animateScrollToItem(index.toInt(), 0)
}
