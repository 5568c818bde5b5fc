/*
 * Shows the reward destination. It calls requestFullScreen(false) and then composes RewardScreen
 * with the navigation controller and shared view model given at construction.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.reward.RewardScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class RewardScreenRoute(
    private val navController: NavHostController,
    private val baseViewModel: BaseViewModel
) {
    /**
     * No API-level annotation here, unlike most routes in this package.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        requestFullScreen(false)

        RewardScreen(navController = navController, baseViewModel = baseViewModel)
    }
}
