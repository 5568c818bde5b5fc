/*
 * Orders restaurants by ascending average_rating, with compareValues placing any null rating
 * first.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

import java.util.Comparator

class RestaurantRatingComparator : Comparator<Restaurant> {
    override fun compare(a: Restaurant, b: Restaurant): Int {
        return compareValues(a.average_rating, b.average_rating)
    }
}
