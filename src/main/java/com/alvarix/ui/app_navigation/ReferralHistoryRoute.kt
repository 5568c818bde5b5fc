/*
 * Shows the referral history destination. It keeps only the navigation controller. Each invocation
 * from the navigation host calls requestFullScreen(false) and then composes ReferralHistoryScreen
 * with that controller.
 */
package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.reward.ReferralHistoryScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class ReferralHistoryRoute(
    private val navController: NavHostController,
) {
    /**
     * Lint requires callers to be on API 33 (TIRAMISU) or newer. The back stack entry is not read.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        requestFullScreen(false)

        ReferralHistoryScreen(navController = navController)
    }
}
