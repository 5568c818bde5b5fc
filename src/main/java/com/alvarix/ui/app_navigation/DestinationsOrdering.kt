/*
 * Every screen gets the caller's CartViewModel, so the basket, checkout, payment and confirmation
 * screens see one cart when the caller passes one instance. String arguments come from the current
 * back stack entry and are empty when absent.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alvarix.ui.checkout.CartCheckOut
import com.alvarix.ui.checkout.CheckoutScreen
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.online_basket.OnlineOrderBasket
import com.alvarix.ui.order_confirmation.OrderConfirmation

// The ordering destinations: the basket, checkout, payment (CARTCHECKOUT) and the order confirmation.

@Composable
private fun argument(name: String): String =
    (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments?.getString(name).orEmpty()

/**
 * selectedOrder is passed unchanged and is empty when missing.
 */
@Composable
fun AppNavHostOnlineOrderBasket(navController: NavHostController, cartViewModel: CartViewModel) =
    OnlineOrderBasket(navController, cartViewModel, argument("selectedOrder"))

@Composable
fun AppNavHostCheckoutScreen(navController: NavHostController, cartViewModel: CartViewModel) =
    CheckoutScreen(navController, cartViewModel, argument("selectedOrder"))

/**
 * CartCheckOut reads no route argument and works from the cart view model alone.
 */
@Composable
fun AppNavHostCartCheckOut(navController: NavHostController, cartViewModel: CartViewModel) = CartCheckOut(navController, cartViewModel)

/**
 * ORDER_ID reaches the confirmation as an empty string when the route lacks it.
 */
@Composable
fun AppNavHostOrderConfirmation(navController: NavHostController, cartViewModel: CartViewModel) =
    OrderConfirmation(navController, cartViewModel, argument("ORDER_ID"))
