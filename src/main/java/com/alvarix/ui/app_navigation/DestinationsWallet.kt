package com.alvarix.ui.app_navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.webview.AppWebView

// The wallet, credit and rewards destinations of AppNavHost.

@Composable
fun AnimatedContentScope.AppNavHostMyWalletScreen(navController: NavHostController) =
    MyWalletRoute(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)

@Composable
fun AnimatedContentScope.AppNavHostRewardScreen(navController: NavHostController, baseViewModel: BaseViewModel) =
    RewardScreenRoute(navController, baseViewModel)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)

@Composable
fun AnimatedContentScope.AppNavHostReferralHistoryScreen(navController: NavHostController) =
    ReferralHistoryRoute(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)

@Composable
fun CreditAppScreen(baseViewModel: BaseViewModel, onReagainLogin: () -> Unit, onDismiss: () -> Unit) {
    requestFullScreen(false)
    com.alvarix.ui.credit.CreditAppScreen(baseViewModel, onReagainLogin, onDismiss)
}

@Composable
fun AppNavHostAppWebView(baseViewModel: BaseViewModel, navController: NavHostController) {
    requestFullScreen(false)
    AppWebView((LocalViewModelStoreOwner.current as NavBackStackEntry).arguments?.getString("WEB_VIEW_URL").orEmpty(), navController)
}
