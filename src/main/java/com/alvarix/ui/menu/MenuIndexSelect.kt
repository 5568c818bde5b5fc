/*
 * Handles a category tap: it stores index in menuIndex at once, then launches a coroutine on scope
 * that animates listState to the row where that category begins.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.alvarix.model.MenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MenuIndexSelect(
    private val index: Int,
    private val scope: CoroutineScope,
    private val menuIndex: MutableIntState,
    private val listOfCategory: SnapshotStateList<MenuItem>,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        menuIndex.intValue = index
        scope.launch {
            // Skip the rows of all categories above the selected one
            val categoriesBefore = listOfCategory.subList(0, index)
            val sumSize =
                categoriesBefore.map { menuItem -> menuItem.menu?.size ?: 0 }.sum()
            // The target is the count of earlier categories plus all their menus plus 2; with two
            // earlier categories holding 3 and 4 menus, that is 2 + 7 + 2 = 11, and a null menu
            // list counts as 0.
            listState.animateScrollToItem(
                categoriesBefore.size + sumSize + 2,
                listState.firstVisibleItemScrollOffset,
            )
        }
    }
}
