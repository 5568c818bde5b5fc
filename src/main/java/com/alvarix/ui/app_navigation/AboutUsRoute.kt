package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.about_us.AboutUsScreen
import com.alvarix.ui.common_widget.requestFullScreen
import androidx.compose.animation.AnimatedContentScope as j0_2
import androidx.navigation.NavHostController as b0_2
import androidx.navigation.NavBackStackEntry as k_2

class AboutUsRoute(
    private val navController: b0_2,
    private val baseViewModel: BaseViewModel
) {
    /**
     * Lint requires callers to guarantee API 33 (Android 13); the orientation-lock lint check is
     * suppressed here. No navigation arguments are read.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: j0_2, backStackEntry: k_2) {

        requestFullScreen(false)
        AboutUsScreen(navController = navController, baseViewModel = baseViewModel)
    }
}
