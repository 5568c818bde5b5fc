/*
 * Builds the favourite button's click action. For a logged-in user it flips the restaurant's
 * is_favourite flag (0 becomes 1, any other value becomes 0) and requests the favourite call;
 * otherwise it shows the login dialog and records that the tap was a favourite click.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import com.alvarix.model.Restaurant
import com.alvarix.utils.MyPreferences

fun getFavouriteToggleAction(
    myPreferences: MyPreferences,
    restaurant: MutableState<Restaurant>,
    executeFavCall: MutableState<Boolean>,
    showLoginDialog: MutableState<Boolean>,
    isFavouriteClick: MutableState<Boolean>
): () -> Unit = {
    if (myPreferences.getLoggedInUser() != null) {
        restaurant.value.is_favourite = if (restaurant.value.is_favourite == 0) 1 else 0
        executeFavCall.value = true
    } else {
        showLoginDialog.value = true
        isFavouriteClick.value = true
    }
}
