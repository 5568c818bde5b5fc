/*
 * Orders restaurants by minimum_order descending, since the value of o2 is compared before that of
 * o1.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByMinimumOrderDescending4 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o2!!.minimum_order, o1!!.minimum_order)
    }
}
