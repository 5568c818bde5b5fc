package com.alvarix.ui.app_navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.online_basket.CartViewModel

// Destinations whose screens are not in the build yet: each shows its route's name until its issue brings the screen in.

@Composable
fun AppNavHostReservationSuccessMessage(navController: NavHostController) = Text(NavigationItem.RESERVATION_CONFIRM_SUCCESS.route)

@Composable
fun AppNavHostBookingHistory(navController: NavHostController) = Text(NavigationItem.BOOKING_HISTORY.route)
