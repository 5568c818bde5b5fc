/*
 * Flips a favourite flag shared through a BooleanRef and reports the new value to a callback for
 * one restaurant.
 */
package com.alvarix.ui.home

import android.util.Log
import com.alvarix.model.Restaurant
import kotlin.jvm.internal.Ref

class RestaurantFavouriteAction(
    private val isFavoriteImage: Ref.BooleanRef,
    private val onFavouriteClick: (Restaurant, Boolean) -> Unit,
    private val restaurant: Restaurant
) : Function0<Unit> {
    override fun invoke() {
        // The flag is flipped before the callback runs, so the callback gets the new state: false
        // becomes true, and true is passed.
        isFavoriteImage.element = !isFavoriteImage.element
        Log.e("Favclicked::", isFavoriteImage.element.toString())
        onFavouriteClick(restaurant, isFavoriteImage.element)
    }
}
