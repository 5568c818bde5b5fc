/*
 * Orders restaurants by average_rating ascending; a null restaurant throws at the !! operator.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByAverageRating2 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o1!!.average_rating, o2!!.average_rating)
    }
}
