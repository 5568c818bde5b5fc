/*
 * Two small helpers: one converts a pixel count to Dp at the current screen density, the other
 * checks whether the device has a connected active network.
 */
package com.alvarix.compose_collapsing_app_bar

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** Pixels to Dp at the current screen density. */
@Composable
fun Int.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }

@Suppress("DEPRECATION")
fun isConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network gives null, which compares as false.
    return manager.activeNetworkInfo?.isConnected == true
}
