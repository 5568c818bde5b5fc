/*
 * Yields root's children in index order and descends into each child ViewGroup before moving to
 * the next sibling. The nested sequences keep the recursion lazy.
 */
package app.views

import android.view.View
import android.view.ViewGroup

internal suspend fun SequenceScope<View>.ViewTreeWalker(root: ViewGroup) {
    for (index in 0 until root.childCount) {
        val descendant = root.getChildAt(index)
        yield(descendant)
        if (descendant is ViewGroup) yieldAll(sequence<View> { ViewTreeWalker(descendant) })
    }
}
