package com.alvarix.ui.menu

import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.lazy.LazyListState as g0_2
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OfferMenuTabClick(
    private val index: Int,
    private val scope: CoroutineScope,
    private val menuIndexDelegate: MutableIntState,
    private val listState: g0_2
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Selection updates at once, before the launched scroll runs or finishes.
        menuIndexDelegate.intValue = index.toInt()
        scope.launch {
            offerMenuAnimateToItem(listState, index)
        }
    }
}
