package lazylist

import androidx.compose.foundation.lazy.LazyListState

/** The index of the first (or, reversed, the last) item that lies wholly inside the viewport, or -1. */
fun LazyListState.findFullyVisibleItemIndex(reverseSearch: Boolean): Int {
    val items = layoutInfo.visibleItemsInfo.let { if (reverseSearch) it.reversed() else it }
    val start = layoutInfo.viewportStartOffset
    val end = layoutInfo.viewportEndOffset
    return items.firstOrNull { it.offset >= start && it.offset + it.size <= end }?.index ?: -1
}
