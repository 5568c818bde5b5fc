/*
 * Zero-argument click callback for booking: with a stored logged-in user it raises the
 * booking-sheet flag, otherwise it asks for a login dialog through the Compose states it was built
 * with.
 */
package com.alvarix.ui.menu

import com.alvarix.utils.MyPreferences
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.Unit
import androidx.compose.runtime.MutableState

internal class BookingClickAction(
    private val myPreferences: MyPreferences,
    private val showBookingSheetDelegate: MutableState<Boolean>,
    private val isFavouriteClickDelegate: MutableState<Boolean>,
    private val showLoginDialogDelegate: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        if (myPreferences.getLoggedInUser() != null) {
            setShowBookingSheet(showBookingSheetDelegate, true)
        } else {
            // Passing false here, where FavouriteClickAction passes true before raising the same
            // login dialog, lets code that reads this flag tell the two login prompts apart.
            setIsFavouriteClick(isFavouriteClickDelegate, false)
            setShowLoginDialog(showLoginDialogDelegate, true)
        }
    }
}
