/*
 * Each chat destination builds its route object from the nav controller and invokes it with the
 * animation scope and the current back stack entry. The entry comes from casting
 * LocalViewModelStoreOwner, which holds only inside a NavHost destination.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

// The chat destinations: support chat, chat with a restaurant and the order-help chat.

@Composable
fun AnimatedContentScope.AppNavHostChatScreen(navController: NavHostController) =
    ChatRoute(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)

@Composable
fun AnimatedContentScope.AppNavHostChatToRestaurantScreen(navController: NavHostController) =
    ChatToRestaurantRoute(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)

/**
 * The order-help chat follows the same pattern, so its arguments are read by OrderHelpChatRoute
 * from the entry passed here.
 */
@Composable
fun AnimatedContentScope.AppNavHostOrderChatScreen(navController: NavHostController) =
    OrderHelpChatRoute(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
