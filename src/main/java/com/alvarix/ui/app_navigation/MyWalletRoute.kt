package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.wallet.MyWalletScreen
import w.q_2
import w4.b0_2
import w4.k_2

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
