package com.alvarix.ui.app_navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.online_basket.CartViewModel

// Destinations whose screens are not in the build yet: each shows its route's name until its issue brings the screen in.

@Composable
fun AppNavHostDineIn(navController: NavHostController) = Text(NavigationItem.DINEINPAGE.route)

@Composable
fun AppNavHostReservationSuccessMessage(navController: NavHostController) = Text(NavigationItem.RESERVATION_CONFIRM_SUCCESS.route)

@Composable
fun AppNavHostRestaurantMenu(navController: NavHostController, cartViewModel: CartViewModel) = Text(NavigationItem.RESTAURANT_MENU.route)

@Composable
fun AppNavHostDineInBasket(navController: NavHostController) = Text(NavigationItem.DINEIN_BASKET.route)

@Composable
fun AppNavHostReviewScreen(navController: NavHostController) = Text(NavigationItem.ReviewScreen.route)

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
fun AppNavHostSearch(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.SEARCH.route)

@Composable
fun AppNavHostReceipt(navController: NavHostController) = Text(NavigationItem.RECEIPT.route)

@Composable
fun AppNavHostProfileEdit(navController: NavHostController) = Text(NavigationItem.PROFILE_EDIT.route)

@Composable
fun AppNavHostProfileScreen(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.ProfileScreen.route)

@Composable
fun AppNavHostSettingScreen(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.SettingScreen.route)

@Composable
fun AppNavHostNotificationScreen(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.NotificationScreen.route)

@Composable
fun AppNavHostNotificationListScreen(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.NotificationListScreen.route)

@Composable
fun AppNavHostHelpScreen(navController: NavHostController) = Text(NavigationItem.HelpScreen.route)

@Composable
fun AppNavHostFAQScreen(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.FAQScreen.route)

@Composable
fun AppNavHostChatToRestaurantScreen(navController: NavHostController) = Text(NavigationItem.ChatToRestaurantScreen.route)

@Composable
fun AppNavHostChatScreen(navController: NavHostController) = Text(NavigationItem.ChatScreen.route)

@Composable
fun AppNavHostWriteReviewScreen() = Text(NavigationItem.WriteReviewScreen.route)

@Composable
fun AppNavHostAboutUsScreen(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.AboutUsScreen.route)

@Composable
fun AppNavHostOrderChatScreen(navController: NavHostController) = Text(NavigationItem.OrderHelpChat.route)

@Composable
fun AppNavHostFeedbackSuccessScreen(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.FeedbackSuccessScreen.route)

@Composable
fun AppNavHostBecomePartnerScreen(baseViewModel: BaseViewModel, navController: NavHostController) = Text(NavigationItem.BecomePartnerScreen.route)

@Composable
fun AppNavHostSuccessScreen(baseViewModel: BaseViewModel, navController: NavHostController) = Text(NavigationItem.SuccessPartnerScreen.route)

@Composable
fun AppNavHostReceivedOrderScreen(baseViewModel: BaseViewModel, navController: NavHostController) = Text(NavigationItem.ReceivedOrderScreen.route)

@Composable
fun AppNavHostSummaryScreen(baseViewModel: BaseViewModel, navController: NavHostController) = Text(NavigationItem.SummaryScreen.route)

@Composable
fun AppNavHostRestaurantAgreementScreen(navController: NavHostController) = Text(NavigationItem.RestaurantAgreementScreen.route)

@Composable
fun AppNavHostCompanyInfoScreen(navController: NavHostController) = Text(NavigationItem.CompanyInfoScreen.route)

@Composable
fun AppNavHostLogoAndMenuScreen(baseViewModel: BaseViewModel, navController: NavHostController) = Text(NavigationItem.LogoAndMenuScreen.route)

@Composable
fun AppNavHostCheckForLookUpScreen(navController: NavHostController) = Text(NavigationItem.CheckForLookUpScreen.route)

@Composable
fun AppNavHostPersonalDetailScreen(baseViewModel: BaseViewModel, navController: NavHostController) = Text(NavigationItem.PersonalDetailScreen.route)

@Composable
fun AppNavHostBusinessDetailsScreen(baseViewModel: BaseViewModel, navController: NavHostController) = Text(NavigationItem.BusinessDetailsScreen.route)

@Composable
fun AppNavHostHelpAnswerScreen(navController: NavHostController, baseViewModel: BaseViewModel) = Text(NavigationItem.HelpAnswerScreen.route)
