package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.credit.CreditScreen
import androidx.compose.animation.AnimatedContentScope as q_2
import androidx.navigation.NavHostController as b0_2
import androidx.navigation.NavBackStackEntry as k_2

class CreditRoute(
    private val baseViewModel: BaseViewModel,
    private val navController: b0_2,
) {
    @Composable
    operator fun invoke(scope: q_2, backStackEntry: k_2) {
        // Passes baseViewModel and navController through unchanged; CreditScreen gets no
        // navigation arguments from backStackEntry.
        requestFullScreen(false)
        CreditScreen(baseViewModel = baseViewModel, navController = navController)
    }
}
