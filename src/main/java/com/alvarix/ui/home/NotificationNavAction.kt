/*
 * Builds a lambda that opens the notification list; it does nothing when there is no controller.
 */
package com.alvarix.ui.home

import androidx.navigation.NavController
import com.alvarix.ui.app_navigation.NavigationItem

private fun notificationNavAction(navController: NavController?) =
    { navController?.navigate(NavigationItem.NotificationListScreen.route) }
