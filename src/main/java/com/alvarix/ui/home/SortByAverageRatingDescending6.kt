/*
 * Orders restaurants highest average_rating first; passing o2 before o1 reverses the natural order
 * of compareValues.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByAverageRatingDescending6 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o2!!.average_rating, o1!!.average_rating)
    }
}
