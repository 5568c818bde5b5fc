/*
 * Shows the chat destination. Only the navigation controller is kept. Each invocation by the
 * navigation host calls requestFullScreen(false) and then composes ChatScreen with that
 * controller.
 */
package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.ui.chat.ChatScreen
import com.alvarix.ui.common_widget.requestFullScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class ChatRoute(
    private val navController: NavHostController
) {
    /**
     * Lint requires API 33 (TIRAMISU) or newer for callers. ChatScreen receives no view model from
     * this route.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        requestFullScreen(false)

        ChatScreen(
            navController = navController
        )
    }
}
