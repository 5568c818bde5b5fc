/*
 * Sorts restaurants lowest minimum_order first; a null restaurant throws at the !! operator.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByMinimumOrder6 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o1!!.minimum_order, o2!!.minimum_order)
    }
}
