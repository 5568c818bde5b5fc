/*
 * Sorts restaurants from best to worst average_rating; a null argument throws
 * NullPointerException.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByAverageRatingDescending7 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o2!!.average_rating, o1!!.average_rating)
    }
}
