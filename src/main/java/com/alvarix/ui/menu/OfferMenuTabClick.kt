/*
 * Tab click handler: it sets menuIndexDelegate to this tab's index at once, so the selection
 * changes before the scroll starts, then launches a coroutine that animates listState to that same
 * index.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.lazy.LazyListState
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OfferMenuTabClick(
    private val index: Int,
    private val scope: CoroutineScope,
    private val menuIndexDelegate: MutableIntState,
    private val listState: LazyListState
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        menuIndexDelegate.intValue = index.toInt()
        scope.launch {
            offerMenuAnimateToItem(listState, index)
        }
    }
}
