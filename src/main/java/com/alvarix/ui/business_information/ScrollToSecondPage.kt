/*
 * Starts an animated pager scroll to page 1 inside the given scope, so a plain non-suspending
 * callback can trigger it.
 */
package com.alvarix.ui.business_information

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollToSecondPage(
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            pagerState.animateScrollToPage(1)
        }
    }
}
