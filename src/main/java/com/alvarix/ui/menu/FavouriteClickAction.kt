/*
 * Click callback for the favourite button. For a logged-in user it flips the restaurant's
 * is_favourite between 0 and 1 and raises the flag asking for the favourite call. Without a user
 * it raises the login dialog and sets the favourite-click flag to true.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import com.alvarix.model.Restaurant
import com.alvarix.utils.MyPreferences
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.Unit

internal class FavouriteClickAction(
    private val myPreferences: MyPreferences,
    private val restaurantDelegate: MutableState<Restaurant>,
    private val executeFavCallDelegate: MutableState<Boolean>,
    private val showLoginDialogDelegate: MutableState<Boolean>,
    private val isFavouriteClickDelegate: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        if (myPreferences.getLoggedInUser() != null) {
            // Any value other than 0 becomes 0, so 0 → 1 and 1 → 0; the restaurant object is
            // changed in place, so the state keeps the same object reference.
            getRestaurant(restaurantDelegate)!!.is_favourite = if (getRestaurant(restaurantDelegate)!!.is_favourite == 0) 1 else 0
            setExecuteFavCall(executeFavCallDelegate, true)
        } else {
            setShowLoginDialog(showLoginDialogDelegate, true)
            setIsFavouriteClick(isFavouriteClickDelegate, true)
        }
    }
}
