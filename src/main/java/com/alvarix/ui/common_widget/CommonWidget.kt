package com.alvarix.ui.common_widget

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

fun Any?.toNonNullString(): String = this?.toString() ?: ""

/** Hides the status and navigation bars while a screen asks for full screen, and shows them again otherwise. */
@Composable
fun requestFullScreen(fullScreen: Boolean) {
    val activity = LocalContext.current as? Activity ?: return
    LaunchedEffect(fullScreen) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (fullScreen) controller.hide(WindowInsetsCompat.Type.systemBars())
        else controller.show(WindowInsetsCompat.Type.systemBars())
    }
}
