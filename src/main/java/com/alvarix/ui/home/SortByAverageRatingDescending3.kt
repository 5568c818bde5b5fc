/*
 * Orders restaurants by average_rating descending by swapping the operands, so 4.5 sorts before
 * 3.0.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByAverageRatingDescending3 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o2!!.average_rating, o1!!.average_rating)
    }
}
