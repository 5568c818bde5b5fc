package com.alvarix.ui.profile

import androidx.navigation.NavOptionsBuilder

/**
 * Options applied when navigating to the login route on logout.
 */
fun ProfileScreenNavigateToLogin(): NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
    // Pops the whole back stack, so Back from Login cannot return to the signed-out profile.
    popUpTo(0)
}
