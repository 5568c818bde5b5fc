/*
 * Opens the code verification step. It reads the email address, user id and FROM_BASKET flag from
 * the back stack entry's arguments. It then calls requestFullScreen(false) and passes these values
 * with the controller to VerifyCode.
 */
package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.verify_code.VerifyCode
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class VerifyCodeRoute(
    private val navController: NavHostController
) {
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // A missing key or null arguments give an empty string, never null, for emailAddress and
        // userId.
        val emailAddress = backStackEntry.arguments?.getString("emailAddress")
            ?: ""
        val userId = backStackEntry.arguments?.getString("userId")
            ?: ""

        // On a nullable string, toBoolean is true only for "true" in any letter case. For example,
        // "TRUE" gives true, while "1", a missing key or null arguments give false.
        val fromBasket = backStackEntry.arguments?.getString("FROM_BASKET").toBoolean()

        requestFullScreen(false)
        VerifyCode(
            navController,
            emailAddress = emailAddress,
            userId = userId,
            fromBasket = fromBasket,
        )
    }
}
