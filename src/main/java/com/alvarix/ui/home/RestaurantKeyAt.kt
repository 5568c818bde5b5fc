/*
 * Adapts a per-restaurant key function into a lookup by index into the list.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class RestaurantKeyAt(
    private val key: (Restaurant) -> Any,
    private val items: List<Restaurant>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
