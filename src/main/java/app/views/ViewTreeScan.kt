/*
 * Yields the root view first and then, if it is a ViewGroup, every descendant in depth-first
 * pre-order.
 */
package app.views

import android.view.View
import android.view.ViewGroup

internal suspend fun SequenceScope<View>.ViewTreeScan(root: View) {
    yield(root)
    if (root is ViewGroup) yieldAll(sequence<View> { ViewTreeWalker(root) })
}
