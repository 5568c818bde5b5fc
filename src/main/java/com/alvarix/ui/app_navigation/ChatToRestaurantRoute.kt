/*
 * Shows the chat-to-restaurant destination. It keeps only the navigation controller. When the
 * navigation host invokes it, it calls requestFullScreen(false) and then composes
 * ChatToRestaurantScreen with that controller.
 */
package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.alvarix.ui.chat.ChatToRestaurantScreen
import com.alvarix.ui.common_widget.requestFullScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class ChatToRestaurantRoute(
    private val navController: NavHostController
) {
    /**
     * Callers need API 33 (TIRAMISU) or newer, as lint enforces. Nothing is read from the back
     * stack entry.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        requestFullScreen(false)

        ChatToRestaurantScreen(
            navController = navController
        )
    }
}
