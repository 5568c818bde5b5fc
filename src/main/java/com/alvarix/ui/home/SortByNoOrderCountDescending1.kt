/*
 * Orders restaurants by no_order_count descending: counts 10 and 3 sort as 10, then 3.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByNoOrderCountDescending1 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o2!!.no_order_count, o1!!.no_order_count)
    }
}
