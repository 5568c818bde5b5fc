/*
 * Ascending distance comparator; a null restaurant fails at the !! operator.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByDistance4 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o1!!.distance, o2!!.distance)
    }
}
