/*
 * Turns a Cuisine into the display text taken from its cuisine_name.
 */
package com.alvarix.ui.home

import com.alvarix.model.Cuisine

object CuisineNameText : Function1<Cuisine, CharSequence> {
    override fun invoke(cuisine: Cuisine) = cuisine.cuisine_name.toString()
}
