package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.verify_code.VerifyCode
import w.q_2
import w4.b0_2
import w4.k_2

class VerifyCodeRoute(
    private val navController: b0_2
) {
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: q_2, backStackEntry: k_2) {

        // A missing key or a null a() gives an empty string, never null, for emailAddress and
        // userId.
        val emailAddress = backStackEntry.a()?.getString("emailAddress")
            ?: ""
        val userId = backStackEntry.a()?.getString("userId")
            ?: ""

        // Kotlin toBoolean is true only for "true", ignoring case: "TRUE" gives true; "1" or a
        // missing key gives false.
        val fromBasket = backStackEntry.a()?.getString("FROM_BASKET").toBoolean()

        requestFullScreen(false)
        VerifyCode(
            navController,
            emailAddress = emailAddress,
            userId = userId,
            fromBasket = fromBasket,
        )
    }
}
