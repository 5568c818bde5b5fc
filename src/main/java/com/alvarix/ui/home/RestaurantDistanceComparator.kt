/*
 * Orders restaurants by ascending distance, with compareValues placing any null distance first.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

import java.util.Comparator

class RestaurantDistanceComparator : Comparator<Restaurant> {
    override fun compare(a: Restaurant, b: Restaurant): Int {
        return compareValues(a.distance, b.distance)
    }
}
