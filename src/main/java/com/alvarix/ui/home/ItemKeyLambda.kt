/*
 * Turns a lazy-list index into the key of the item at that index.
 */
package com.alvarix.ui.home

class ItemKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
