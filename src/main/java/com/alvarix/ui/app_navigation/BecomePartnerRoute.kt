package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.become_partner.BecomePartnerScreen
import com.alvarix.ui.common_widget.requestFullScreen
import androidx.compose.animation.AnimatedContentScope as j0_2
import androidx.navigation.NavHostController as b0_2
import androidx.navigation.NavBackStackEntry as k_2

class BecomePartnerRoute(
    private val baseViewModel: BaseViewModel,
    private val navController: b0_2,
) {
    /**
     * Usable only where the caller guarantees API 33 (Android 13). The shared baseViewModel and
     * navController go straight to BecomePartnerScreen.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: j0_2, backStackEntry: k_2) {

        requestFullScreen(false)
        BecomePartnerScreen(baseViewModel = baseViewModel, navController = navController)

    }
}
