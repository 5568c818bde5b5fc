package com.alvarix.ui.profile

import androidx.navigation.NavOptionsBuilder

/**
 * Options applied when navigating to the login route on logout.
 */
fun ProfileScreenNavigateToLogin(): NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
}
