/*
 * Shows the wallet destination. It calls requestFullScreen(false) and then composes MyWalletScreen
 * with the navigation controller passed at construction.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.wallet.MyWalletScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class MyWalletRoute(
    private val navController: NavHostController
) {
    /**
     * This invoke has no API-level annotation, so lint sets no minimum API for it.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        requestFullScreen(false)

        MyWalletScreen(navController = navController)
    }
}
