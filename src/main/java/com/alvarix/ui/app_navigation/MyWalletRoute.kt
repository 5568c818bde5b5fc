package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.wallet.MyWalletScreen
import androidx.compose.animation.AnimatedContentScope as q_2
import androidx.navigation.NavHostController as b0_2
import androidx.navigation.NavBackStackEntry as k_2

class MyWalletRoute(
    private val navController: b0_2
) {
    @Composable
    operator fun invoke(scope: q_2, backStackEntry: k_2) {
        // Requested on each recomposition, before MyWalletScreen is emitted; reads nothing from
        // backStackEntry.
        requestFullScreen(false)

        MyWalletScreen(navController = navController)
    }
}
