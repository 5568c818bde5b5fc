/*
 * Runs the launch screen: a one-time effect checks connectivity, starts the site-settings request
 * and fades the logo in over one second. Navigation waits for two things, the finished fade and a
 * non-null settings response observed from the view model, so whichever arrives later decides when
 * the app moves on. The target screen comes from a fixed order of checks, and isNewerVersion does
 * the dotted-version comparison used by the first of them.
 */
package com.alvarix.ui.splash

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.compose_collapsing_app_bar.isConnected
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.fredokaNormalFont

/**
 * The app's first screen: without a connection it opens the no-connection screen (whose Refresh comes back here);
 * else it loads the site settings while the logo fades in, then goes on and leaves the back stack.
 */
@Composable
fun SplashScreen(navController: NavHostController, baseViewModel: BaseViewModel) {
    val context = LocalContext.current
    val siteSetting by baseViewModel.siteSetting.observeAsState()
    val logoAlpha = remember { Animatable(0f) }
    var logoShown by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (!isConnected(context)) {
            navController.navigate(NavigationItem.NoInternNet.route)
            // Leaves logoShown false, so the navigation effect below never starts on this visit.
            return@LaunchedEffect
        }
        baseViewModel.callSiteSettingApi()
        logoAlpha.animateTo(1f, tween(1000))
        logoShown = true
    }

    val answer = siteSetting
    // The effect below is only composed once both conditions hold. Keying it on answer starts it
    // again if a new settings object is observed.
    if (logoShown && answer != null) {
        LaunchedEffect(answer) {
            val preferences = MyApp.prefs
            // Settings are saved before the next screen is chosen; a response without data still
            // lets the app move on.
            answer.data?.let { preferences.saveSiteSetting(it) }
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            // The checks run in priority order: a newer app version wins over the tutorial, which
            // wins over postcode setup, and the home page comes last.
            val next = when {
                isNewerVersion(answer.data?.app_version, installed) -> NavigationItem.APP_UPDATE
                !preferences.isIntroSkipped() -> NavigationItem.APP_TUTORIAL
                preferences.getCurrentPostcode() == null -> NavigationItem.POST_CODE_INSTRUCTION
                else -> NavigationItem.HOMEPAGE
            }
            navController.navigate(next.route) {
                popUpTo(NavigationItem.SPLASH.route) { inclusive = true }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.app_logo),
            contentDescription = null,
            modifier = Modifier.size(160.dp).alpha(logoAlpha.value)
        )
        CommonTextViewSize24(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(R.string.app_name),
            fontSize = 32.sp,
            fontFamily = fredokaNormalFont
        )
    }
}

/** True when the backend's app version (dotted numbers) is above the installed one. */
fun isNewerVersion(latest: String?, installed: String?): Boolean {
    // A missing or blank version on either side counts as not newer, so a missing value never
    // leads to the update screen.
    if (latest.isNullOrBlank() || installed.isNullOrBlank()) return false
    // Parts that aren't whole numbers count as 0, so "1.2-beta" splits into [1, 0] and compares as
    // 1.0.
    val a = latest.split('.').map { it.trim().toIntOrNull() ?: 0 }
    val b = installed.split('.').map { it.trim().toIntOrNull() ?: 0 }
    // Compares part by part and treats missing parts of the shorter list as 0. "1.10" against
    // "1.9" gives 10 > 9, so true; "1.2" against "1.2.0" never differs and ends false.
    for (i in 0 until maxOf(a.size, b.size)) {
        val x = a.getOrElse(i) { 0 }
        val y = b.getOrElse(i) { 0 }
        if (x != y) return x > y
    }
    return false
}
