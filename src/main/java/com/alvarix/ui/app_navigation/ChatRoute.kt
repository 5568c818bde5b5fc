package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.ui.chat.ChatScreen
import com.alvarix.ui.common_widget.requestFullScreen
import androidx.compose.animation.AnimatedContentScope as j0_2
import androidx.navigation.NavHostController as b0_2
import androidx.navigation.NavBackStackEntry as k_2

class ChatRoute(
    private val navController: b0_2
) {
    /**
     * Callable only where API 33 (Android 13) is guaranteed; lint checks each caller. Full-screen
     * is requested off first.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: j0_2, backStackEntry: k_2) {
        requestFullScreen(false)

        ChatScreen(
            navController = navController
        )
    }
}
