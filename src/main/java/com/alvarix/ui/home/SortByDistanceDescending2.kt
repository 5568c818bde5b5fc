/*
 * Orders restaurants farthest first: distances 2.0 and 5.0 sort as 5.0, then 2.0.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByDistanceDescending2 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o2!!.distance, o1!!.distance)
    }
}
