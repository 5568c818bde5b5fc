/*
 * Puts restaurants with the larger no_order_count first by comparing the field of o2 against that
 * of o1.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByNoOrderCountDescending5 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o2!!.no_order_count, o1!!.no_order_count)
    }
}
