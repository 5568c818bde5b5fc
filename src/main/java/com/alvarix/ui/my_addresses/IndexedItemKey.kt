/*
 * Turns an (index, item) key function into one that takes only the index.
 */
package com.alvarix.ui.my_addresses

class IndexedItemKey(private val key: (Int, String) -> Any, private val items: List<String>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
