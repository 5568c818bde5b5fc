/*
 * Sorts restaurants nearest first by distance; equal distances return zero from compareValues.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

class SortByDistance5 : Comparator<Restaurant> {
    override fun compare(o1: Restaurant?, o2: Restaurant?): Int {
        return compareValues(o1!!.distance, o2!!.distance)
    }
}
