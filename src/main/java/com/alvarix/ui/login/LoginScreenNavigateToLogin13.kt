/*
 * Navigation option that pops back to the Login route, using LoginScreenNavigateToLogin13PopUpTo
 * so the Login destination is cleared as well.
 */
package com.alvarix.ui.login

import androidx.navigation.NavOptionsBuilder
import com.alvarix.ui.app_navigation.NavigationItem

internal object LoginScreenNavigateToLogin13 : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navigateToLogin: NavOptionsBuilder) {
        navigateToLogin.popUpTo(NavigationItem.Login.route, LoginScreenNavigateToLogin13PopUpTo)
    }
}
