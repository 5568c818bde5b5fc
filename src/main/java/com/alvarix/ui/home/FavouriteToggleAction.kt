/*
 * Handles a favourite toggle on a restaurant card. It records the requested favourite state and
 * the chosen restaurant in shared Compose state. It then either hands the same delegates to
 * updateFavouriteView for a logged-in user or raises the login dialog flag.
 */
package com.alvarix.ui.home

import com.alvarix.base.BaseViewModel
import com.alvarix.model.Restaurant
import com.alvarix.utils.MyPreferences
import androidx.compose.runtime.MutableState

internal class FavouriteToggleAction(
    private val myPreferences: MyPreferences,
    private val isResFavouriteDelegate: MutableState<Boolean>,
    private val selectedRestaurantIdDelegate: MutableState<String>,
    private val selectedRestaurantNameDelegate: MutableState<String>,
    private val baseViewModel: BaseViewModel,
    private val isCallFavouriteApiDelegate: MutableState<Boolean>,
    private val showLoginDialogDelegate: MutableState<Boolean>,
) : Function2<Restaurant, Boolean, Unit> {
    override fun invoke(restaurant: Restaurant, isFavourite: Boolean) {
        // This is stored before the login check, so the requested state is kept even when the
        // login dialog is shown instead.
        isResFavouriteDelegate.value = isFavourite
        if (restaurant.id.toString() != "") {
            selectedRestaurantIdDelegate.value = restaurant.id.toString()
            selectedRestaurantNameDelegate.value = restaurant.restaurant_name
        }
        // Login is judged only by loggedInUser being non-null.
        if (myPreferences.loggedInUser != null) {
            updateFavouriteView(myPreferences, baseViewModel, selectedRestaurantIdDelegate, isResFavouriteDelegate, isCallFavouriteApiDelegate)
        } else {
            showLoginDialogDelegate.value = true
        }
    }

}
