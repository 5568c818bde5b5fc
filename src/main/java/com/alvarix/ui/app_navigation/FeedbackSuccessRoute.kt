/*
 * Shows the screen that follows a submitted feedback. The instance keeps the navigation controller
 * and shared view model. On each invocation from the navigation host, it calls
 * requestFullScreen(false) and then composes FeedbackSuccessScreen with both.
 */
package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.feedback.FeedbackSuccessScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class FeedbackSuccessRoute(
    private val navController: NavHostController,
    private val baseViewModel: BaseViewModel
) {
    /**
     * Lint requires callers to be on API 33 (TIRAMISU) or newer. No argument is taken from the
     * back stack entry.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        requestFullScreen(false)
        FeedbackSuccessScreen(navController = navController, baseViewModel = baseViewModel)
    }
}
