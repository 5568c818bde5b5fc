/*
 * Function object that ignores its argument and always returns null.
 */
package com.alvarix.ui.home

object RestaurantNullKey : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? = null
}
