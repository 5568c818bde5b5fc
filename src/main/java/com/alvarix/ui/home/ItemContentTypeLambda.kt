/*
 * Maps a lazy-list index to the content type of the item at that index.
 */
package com.alvarix.ui.home

class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
