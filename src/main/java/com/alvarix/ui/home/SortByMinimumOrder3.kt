/*
 * Orders restaurants by minimum_order ascending, smallest required order first, through
 * compareValues.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByMinimumOrder3 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o1!!.minimum_order, o2!!.minimum_order)
    }
}
