/*
 * Shows the become-partner destination. The instance holds the shared view model and the
 * navigation controller. When the navigation host invokes it with a back stack entry, it first
 * calls requestFullScreen(false) and then composes BecomePartnerScreen with both objects.
 */
package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.become_partner.BecomePartnerScreen
import com.alvarix.ui.common_widget.requestFullScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class BecomePartnerRoute(
    private val baseViewModel: BaseViewModel,
    private val navController: NavHostController,
) {
    /**
     * Because of the RequiresApi annotation, lint requires callers to be on API 33 (TIRAMISU) or
     * newer.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        requestFullScreen(false)
        BecomePartnerScreen(baseViewModel = baseViewModel, navController = navController)

    }
}
