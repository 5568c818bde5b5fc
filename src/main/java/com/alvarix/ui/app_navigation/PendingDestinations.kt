package com.alvarix.ui.app_navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.online_basket.CartViewModel

// Destinations whose screens are not in the build yet: each shows its route's name until its issue brings the screen in.

@Composable
fun AppNavHostHomePage(navController: NavHostController, cartViewModel: CartViewModel) = Text(NavigationItem.HOMEPAGE.route)

@Composable
fun AppNavHostRestaurantList(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.RESTAURANTLIST.route)

@Composable
fun AppNavHostExplore(navController: NavHostController) = Text(NavigationItem.EXPLORE.route)

@Composable
fun AppNavHostReservationSuccessMessage(navController: NavHostController) = Text(NavigationItem.RESERVATION_CONFIRM_SUCCESS.route)

@Composable
fun AppNavHostRestaurantSearch(navController: NavHostController) = Text(NavigationItem.RESTAURANT_SEARCH.route)

@Composable
fun AppNavHostOnlineOrderBasket(navController: NavHostController, cartViewModel: CartViewModel) = Text(NavigationItem.ONLINE_ORDER_BASKET.route)

@Composable
fun AppNavHostCheckoutScreen(navController: NavHostController, cartViewModel: CartViewModel) = Text(NavigationItem.ONLINE_ORDER_BASKET_Checkout.route)

@Composable
fun AppNavHostCartCheckOut(navController: NavHostController, cartViewModel: CartViewModel) = Text(NavigationItem.CARTCHECKOUT.route)

@Composable
fun AppNavHostOrderConfirmation(navController: NavHostController, cartViewModel: CartViewModel) = Text(NavigationItem.ORDER_CONFIRMATION.route)

@Composable
fun AppNavHostTrackOrder(navController: NavHostController) = Text(NavigationItem.TRACK_ORDER.route)

@Composable
fun AppNavHostOrderHistory(navController: NavHostController) = Text(NavigationItem.ORDER_HISTORY.route)

@Composable
fun AppNavHostBookingHistory(navController: NavHostController) = Text(NavigationItem.BOOKING_HISTORY.route)

@Composable
fun AppNavHostReceipt(navController: NavHostController) = Text(NavigationItem.RECEIPT.route)

@Composable
fun AppNavHostMyFavouriteScreen(navController: NavHostController) = Text(NavigationItem.MyFavouriteScreen.route)

@Composable
fun AppNavHostChatToRestaurantScreen(navController: NavHostController) = Text(NavigationItem.ChatToRestaurantScreen.route)

@Composable
fun AppNavHostChatScreen(navController: NavHostController) = Text(NavigationItem.ChatScreen.route)

@Composable
fun AppNavHostOrderChatScreen(navController: NavHostController) = Text(NavigationItem.OrderHelpChat.route)
