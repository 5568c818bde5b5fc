/*
 * The confirmation takes its two strings from the current back stack entry's arguments, and the
 * history gets a Hilt view model scoped to its entry.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alvarix.ui.booking.BookingHistory
import com.alvarix.ui.booking.ReservationSuccessMessage

// The table booking destinations: the booking's confirmation and the booking history.

@Composable
fun AppNavHostReservationSuccessMessage(navController: NavHostController) {
    val arguments = (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments
    // A missing restaurantName or guest argument becomes an empty string, so the message still
    // renders.
    ReservationSuccessMessage(navController, arguments?.getString("restaurantName").orEmpty(), arguments?.getString("guest").orEmpty())
}

/**
 * hiltViewModel uses the current entry as owner, so the history's view model lives as long as this
 * entry stays on the back stack.
 */
@Composable
fun AppNavHostBookingHistory(navController: NavHostController) = BookingHistory(navController, hiltViewModel())
