package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.reward.RewardScreen
import androidx.compose.animation.AnimatedContentScope as q_2
import androidx.navigation.NavHostController as b0_2
import androidx.navigation.NavBackStackEntry as k_2

/**
 * Hands RewardScreen the same baseViewModel instance the caller holds, rather than creating one
 * per visit.
 */
class RewardScreenRoute(
    private val navController: b0_2,
    private val baseViewModel: BaseViewModel
) {
    @Composable
    operator fun invoke(scope: q_2, backStackEntry: k_2) {
        requestFullScreen(false)

        RewardScreen(navController = navController, baseViewModel = baseViewModel)
    }
}
