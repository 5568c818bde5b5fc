/*
 * Compares restaurants by distance in ascending order, so closer ones come first.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByDistance7 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o1!!.distance, o2!!.distance)
    }
}
