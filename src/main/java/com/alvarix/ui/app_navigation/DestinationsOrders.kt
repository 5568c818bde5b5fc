/*
 * Each orders destination calls requestFullScreen(false) and then draws its screen. Tracking and
 * the receipt get ORDER_ID from the current back stack entry, or an empty string when it is
 * missing.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alvarix.ui.common_widget.requestFullScreen
import com.alvarix.ui.order_history.OrderHistoryTab
import com.alvarix.ui.order_receipt.OrderReceiptScreen
import com.alvarix.ui.track_order.TrackOrderScreen

// The orders destinations of AppNavHost: the order history, an order's tracking and its receipt.

@Composable
private fun orderId(): String = (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments?.getString("ORDER_ID").orEmpty()

@Composable
fun AppNavHostOrderHistory(navController: NavHostController) {
    // This call sits in the composable body, so it runs again on every recomposition of this
    // destination, before the screen is drawn.
    requestFullScreen(false)
    OrderHistoryTab(navController = navController)
}

@Composable
fun AppNavHostTrackOrder(navController: NavHostController) {
    requestFullScreen(false)
    TrackOrderScreen(navController, orderId())
}

@Composable
fun AppNavHostReceipt(navController: NavHostController) {
    requestFullScreen(false)
    OrderReceiptScreen(navController, orderId())
}
