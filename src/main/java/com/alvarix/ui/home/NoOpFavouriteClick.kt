/*
 * A favourite-click handler that ignores the restaurant and the flag it is given.
 */
package com.alvarix.ui.home

import com.alvarix.model.Restaurant

object NoOpFavouriteClick :
    Function2<Restaurant, Boolean, Unit> {
    override fun invoke(restaurant: Restaurant, isFavourite: Boolean) {}
}
