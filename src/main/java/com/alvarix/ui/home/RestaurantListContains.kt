/*
 * Predicate true when the restaurant is in receiver; a receiver that is not a List throws at the
 * cast.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class RestaurantListContains(private val receiver: Any?) : (Restaurant) -> Boolean {
    override fun invoke(restaurant: Restaurant): Boolean {
        return (receiver as List<*>).contains(restaurant)
    }
}
