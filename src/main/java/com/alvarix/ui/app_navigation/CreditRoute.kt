/*
 * Shows the credit destination. When the navigation host invokes it, it calls
 * requestFullScreen(false) and then composes CreditScreen with the shared view model and
 * navigation controller given at construction.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.credit.CreditScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class CreditRoute(
    private val baseViewModel: BaseViewModel,
    private val navController: NavHostController,
) {
    /**
     * This invoke carries no API-level annotation, unlike most routes in this package.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        requestFullScreen(false)
        CreditScreen(baseViewModel = baseViewModel, navController = navController)
    }
}
