package tabsync

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/** The tab row's side of a tab-to-list sync: the selected tab and the list it follows. */
class TabSyncState(
    val selectedTabIndex: Int,
    val lazyListState: LazyListState,
    val coroutineScope: CoroutineScope,
    val syncedIndices: List<Int>,
    val syncEnabled: Boolean,
)
