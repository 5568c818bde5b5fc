package com.alvarix.ui.menu

import d0.g0_2

suspend fun offerMenuAnimateToItem(listState: g0_2, index: Int) {
    // index passes through unchanged; toInt() on an Int has no effect.
    listState.h(index.toInt(), 0)
}
