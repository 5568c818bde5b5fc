/*
 * Opens the order help chat. It reads two optional JSON strings from the back stack entry's
 * arguments and decodes each with Gson, one into an OrderHistory and one into a
 * RestaurantChatMessage. It then calls requestFullScreen(false) and passes both values, either of
 * which may be null, to OrderHelpChat with the controller.
 */
package com.alvarix.ui.app_navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alvarix.model.OrderHistory
import com.alvarix.model.RestaurantChatMessage
import com.alvarix.ui.chat.OrderHelpChat
import com.alvarix.ui.common_widget.requestFullScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class OrderHelpChatRoute(
    private val navController: NavHostController,
) {
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        val history: String? = backStackEntry.arguments?.getString("ORDER_HISTORY")
        // A null or empty string skips Gson and yields null. Any other string is parsed as JSON by
        // a new Gson instance each time this route composes.
        val orderHistory: OrderHistory? = if (history.isNullOrEmpty())
            null
        else
            Gson().fromJson(history, object : TypeToken<OrderHistory?>() {}.type)


        val restaurant: String? = backStackEntry.arguments?.getString("RESTAURANT_CHAT_MESSAGE")
        // The restaurant message follows the same rule: a null or empty string gives null, and
        // anything else is parsed as JSON.
        val restaurantMessage: RestaurantChatMessage? = if (restaurant.isNullOrEmpty())
            null
        else
            Gson().fromJson(restaurant, object : TypeToken<RestaurantChatMessage?>() {}.type)

        requestFullScreen(false)

        OrderHelpChat(
            navController = navController,
            history = orderHistory,
            message = restaurantMessage
        )
    }
}
