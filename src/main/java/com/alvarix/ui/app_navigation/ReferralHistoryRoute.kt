package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.reward.ReferralHistoryScreen
import androidx.compose.animation.AnimatedContentScope as j0_2
import androidx.navigation.NavHostController as b0_2
import androidx.navigation.NavBackStackEntry as k_2

class ReferralHistoryRoute(
    private val navController: b0_2,
) {
    /**
     * Needs API 33 (Android 13) at every call site; the screen receives only navController,
     * nothing from backStackEntry.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: j0_2, backStackEntry: k_2) {

        requestFullScreen(false)

        ReferralHistoryScreen(navController = navController)
    }
}
