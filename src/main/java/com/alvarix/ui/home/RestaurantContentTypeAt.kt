/*
 * Adapts a per-restaurant content type function into a lookup by index into the given list.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class RestaurantContentTypeAt(
    private val contentType: (Restaurant) -> Any?,
    private val items: List<Restaurant>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
