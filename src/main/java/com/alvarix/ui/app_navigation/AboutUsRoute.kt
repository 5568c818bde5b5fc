/*
 * Shows the about-us destination. The instance keeps the navigation controller and shared view
 * model it was built with. Each time the navigation host invokes it, it calls
 * requestFullScreen(false) and then composes AboutUsScreen with both.
 */
package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.about_us.AboutUsScreen
import com.alvarix.ui.common_widget.requestFullScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class AboutUsRoute(
    private val navController: NavHostController,
    private val baseViewModel: BaseViewModel
) {
    /**
     * Lint treats this as needing API 33 (TIRAMISU) or newer, so callers must check the API level
     * first.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        requestFullScreen(false)
        AboutUsScreen(navController = navController, baseViewModel = baseViewModel)
    }
}
