/*
 * Maps the app's navigation routes to their screen composables inside one NavHost, which opens on
 * the splash route unless the caller passes another start destination. A route with "/{name}"
 * segments declares required path arguments, and one with "?name={name}" declares query arguments;
 * the screen that navigates must build a string that matches. Two view models are handed to
 * screens: the caller's BaseViewModel and a CartViewModel created once here, so all basket and
 * checkout screens share one cart. Destinations added with setComposable switch off all enter and
 * exit animations, while those added with plain composable keep the NavHost defaults.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.alvarix.base.BaseViewModel
import com.alvarix.ui.online_basket.CartViewModel

/**
 * navController must be the controller that the screens use to navigate, since each destination
 * does its own navigation through it. Every destination except the write-review screen gets it,
 * either directly or inside callbacks. baseViewModel is owned by the caller and is passed
 * unchanged to the screens that take it.
 */
@Composable
fun AppNavHost(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    startDestination: String = NavigationItem.SPLASH.route,
    baseViewModel: BaseViewModel
) {
    // viewModel() is called outside the NavHost block, so it resolves against the owner in scope
    // for AppNavHost and not against a per-destination back stack entry. The homepage, restaurant
    // menu, dine-in basket, online basket, checkout, cart checkout and order confirmation
    // therefore share one cart instance, and popping any of them does not clear it.
    val cartViewModel: CartViewModel = viewModel()

    // startDestination must equal one of the route strings registered below, including any
    // placeholders, or the host has no destination to open.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        composable(
            route = NavigationItem.SPLASH.route
        ) {
            AppNavHostSplash(navController, baseViewModel)
        }
        composable(
            route = NavigationItem.Login.route
        ) {
            AppNavHostLogin(navController)
        }
        // FROM_BASKET is a required path segment, so the bare SIGNUP route does not match. A
        // caller must append a value, for example SIGNUP.route + "/true". The same flag is carried
        // through the forgot-password, verify, reset and change-success routes below.
        composable(
            route = NavigationItem.SIGNUP.route + "/{FROM_BASKET}",
            arguments = listOf(
                navArgument("FROM_BASKET") { type = NavType.StringType }
            )
        ) {
            AppNavHostSignup(navController)
        }
        composable(
            route = NavigationItem.FORGETPASSWORD.route + "/{FROM_BASKET}",
            arguments = listOf(
                navArgument("FROM_BASKET") { type = NavType.StringType }
            )
        ) {
            AppNavHostForgetPassword(navController)
        }
        composable(
            route = NavigationItem.VERIFYPASSWORD.route + "/{emailAddress}/{userId}/{FROM_BASKET}"
        ) {
            AppNavHostVerifyPassword(navController)
        }
        // Reset and change-success repeat the same pattern: undeclared string placeholders, with
        // FROM_BASKET always last.
        composable(
            route = NavigationItem.RESETPASSWORD.route + "/{userId}/{FROM_BASKET}"
        ) {
            AppNavHostResetPassword(navController)
        }
        composable(
            route = NavigationItem.CHANGE_PASSWORD_SUCCESS.route + "/{FROM_BASKET}"
        ) {
            AppNavHostChangePasswordSuccess(navController)
        }
        composable(
            route = NavigationItem.APP_TUTORIAL.route
        ) {
            AppNavHostCustomTutorialScreen(navController)
        }
        composable(
            route = NavigationItem.POST_CODE_INSTRUCTION.route
        ) {
            AppNavHostPostCodeInstruction(navController)
        }
        composable(
            route = NavigationItem.POST_CODE.route
        ) {
            AppNavHostPostCode(navController)
        }
        composable(
            route = NavigationItem.HOMEPAGE.route
        ) {
            // The homepage gets the shared cart, so items already in the basket are visible here
            // before any restaurant is opened.
            AppNavHostHomePage(navController, cartViewModel)
        }
        // Both cuisine values travel as path segments. A name containing a slash would split into
        // an extra segment and stop matching unless the caller encodes it.
        composable(
            route = NavigationItem.RESTAURANTLIST.route + "/{cuisine_id}/{cuisine_name}"
        ) {
            AppNavHostRestaurantList(navController, baseViewModel)
        }
        composable(
            route = NavigationItem.EXPLORE.route
        ) {
            AppNavHostExplore(navController)
        }
        composable(
            route = NavigationItem.DINEINPAGE.route
        ) {
            AppNavHostDineIn(navController)
        }
        // Restaurant name and guest count are both plain strings here. Any numeric meaning of
        // guest is up to the reservation-success screen.
        composable(
            route = NavigationItem.RESERVATION_CONFIRM_SUCCESS.route + "/{restaurantName}/{guest}",
            arguments = listOf(
                navArgument("restaurantName") { type = NavType.StringType },
                navArgument("guest") { type = NavType.StringType }
            )
        ) {
            AppNavHostReservationSuccessMessage(navController)
        }
        // The menu is registered without animations and shares cartViewModel, so items added here
        // appear in the basket, checkout and confirmation screens without being passed in the
        // route.
        setComposable(
            route = NavigationItem.RESTAURANT_MENU.route + "/{RESTAURANT_ID}",
            arguments = listOf(
                navArgument("RESTAURANT_ID") { type = NavType.StringType }
            )
        ) {
            AppNavHostRestaurantMenu(navController, cartViewModel)
        }
        // Each list is carried as a single string segment, so whatever text form the caller uses
        // for a list must contain no unencoded slash.
        setComposable(
            route = NavigationItem.RESTAURANT_SEARCH.route + "/{RESTAURANT_LIST}/{CUISINE_LIST}",
            arguments = listOf(
                navArgument("RESTAURANT_LIST") { type = NavType.StringType },
                navArgument("CUISINE_LIST") { type = NavType.StringType }
            )
        ) {
            AppNavHostRestaurantSearch(navController)
        }
        // The dine-in basket has no route arguments and reads its contents from the shared cart
        // alone.
        composable(
            route = NavigationItem.DINEIN_BASKET.route
        ) {
            AppNavHostDineInBasket(navController, cartViewModel)
        }

        // RESTAURANT is one string segment. The write-review route further down uses the same
        // argument name but is a separate destination.
        composable(
            route = NavigationItem.ReviewScreen.route + "/{RESTAURANT}",
            arguments = listOf(
                navArgument("RESTAURANT") { type = NavType.StringType }
            )
        ) {
            AppNavHostReviewScreen(navController)
        }
        // The online basket and its checkout both take a selectedOrder segment but are separate
        // destinations. Only the basket is registered without animations, so checkout still runs
        // its default enter transition.
        setComposable(
            route = NavigationItem.ONLINE_ORDER_BASKET.route + "/{selectedOrder}",
            arguments = listOf(
                navArgument("selectedOrder") { type = NavType.StringType }
            )
        ) {
            AppNavHostOnlineOrderBasket(navController, cartViewModel)
        }
        composable(
            route = NavigationItem.ONLINE_ORDER_BASKET_Checkout.route + "/{selectedOrder}",
            arguments = listOf(
                navArgument("selectedOrder") { type = NavType.StringType }
            )
        ) {
            AppNavHostCheckoutScreen(navController, cartViewModel)
        }
        // Cart checkout takes no route arguments and relies entirely on the shared cart state.
        setComposable(
            route = NavigationItem.CARTCHECKOUT.route
        ) {
            AppNavHostCartCheckOut(navController, cartViewModel)
        }

        // ORDER_ID is also the argument name for track order and receipt, so one order id string
        // can be forwarded unchanged to any of the three. Only confirmation also receives the
        // cart.
        setComposable(
            route = NavigationItem.ORDER_CONFIRMATION.route + "/{ORDER_ID}",
            arguments = listOf(
                navArgument("ORDER_ID") { type = NavType.StringType }
            )
        ) {
            AppNavHostOrderConfirmation(navController, cartViewModel)
        }
        composable(
            route = NavigationItem.TRACK_ORDER.route + "/{ORDER_ID}",
            arguments = listOf(
                navArgument("ORDER_ID") { type = NavType.StringType }
            )
        ) {
            AppNavHostTrackOrder(navController)
        }
        composable(
            route = NavigationItem.ORDER_HISTORY.route
        ) {
            AppNavHostOrderHistory(navController)
        }
        composable(
            route = NavigationItem.BOOKING_HISTORY.route
        ) {
            AppNavHostBookingHistory(navController)
        }
        // Search needs all three segments in this order: restaurant list, restaurant, selected
        // order. Leaving one out shifts the rest and the route no longer matches.
        composable(
            route = NavigationItem.SEARCH.route + "/{RESTAURANT_LIST}/{RESTAURANT}/{selectedOrder}",
            arguments = listOf(
                navArgument("RESTAURANT_LIST") { type = NavType.StringType },
                navArgument("RESTAURANT") { type = NavType.StringType },
                navArgument("selectedOrder") { type = NavType.StringType }
            )
        ) {
            AppNavHostSearch(navController, baseViewModel)
        }
        composable(
            route = NavigationItem.RECEIPT.route + "/{ORDER_ID}",
            arguments = listOf(
                navArgument("ORDER_ID") { type = NavType.StringType }
            )
        ) {
            AppNavHostReceipt(navController)
        }
        // PAGE_TYPE comes before PHONE. A phone value with a leading '+' or spaces should be
        // encoded so it stays one segment.
        composable(
            route = NavigationItem.VERIFY_EMAIL.route + "/{PAGE_TYPE}/{PHONE}",
            arguments = listOf(
                navArgument("PAGE_TYPE") { type = NavType.StringType },
                navArgument("PHONE") { type = NavType.StringType }
            )
        ) {
            AppNavHostVerifyEmail(navController)
        }
        composable(
            route = NavigationItem.APP_UPDATE.route
        ) {
            AppNavHostAppUpdate(navController)
        }
        composable(
            route = NavigationItem.NoInternNet.route
        ) {
            AppNavHostNoInternetConnect(navController)
        }
        // FROM_LOGIN is required, so opening profile edit from any screen means appending a value
        // even when not coming from login.
        composable(
            route = NavigationItem.PROFILE_EDIT.route + "/{FROM_LOGIN}",
            arguments = listOf(
                navArgument("FROM_LOGIN") { type = NavType.StringType }
            )
        ) {
            AppNavHostProfileEdit(navController)
        }
        // The profile, settings, FAQ and reward screens below also receive baseViewModel.
        // Favourites, addresses and help get only the controller.
        composable(
            route = NavigationItem.ProfileScreen.route
        ) {
            AppNavHostProfileScreen(navController, baseViewModel)
        }
        composable(
            route = NavigationItem.MyFavouriteScreen.route
        ) {
            AppNavHostMyFavouriteScreen(navController)
        }
        composable(
            route = NavigationItem.SettingScreen.route
        ) {
            AppNavHostSettingScreen(navController, baseViewModel)
        }
        // Both notification destinations skip animations and share baseViewModel rather than
        // taking route arguments.
        setComposable(
            route = NavigationItem.NotificationScreen.route
        ) {
            AppNavHostNotificationScreen(navController, baseViewModel)
        }
        setComposable(
            route = NavigationItem.NotificationListScreen.route
        ) {
            AppNavHostNotificationListScreen(navController, baseViewModel)
        }
        composable(
            route = NavigationItem.HelpScreen.route
        ) {
            AppNavHostHelpScreen(navController)
        }
        composable(
            route = NavigationItem.FAQScreen.route
        ) {
            AppNavHostFAQScreen(navController, baseViewModel)
        }
        composable(
            route = NavigationItem.MyAddressesScreen.route
        ) {
            AppNavHostMyAddressesScreen(navController)
        }
        composable(
            route = NavigationItem.RewardScreen.route
        ) {
            AppNavHostRewardScreen(navController, baseViewModel)
        }
        setComposable(
            route = NavigationItem.ChatToRestaurantScreen.route
        ) {
            AppNavHostChatToRestaurantScreen(navController)
        }
        setComposable(
            route = NavigationItem.ChatScreen.route
        ) {
            AppNavHostChatScreen(navController)
        }
        composable(
            route = NavigationItem.WriteReviewScreen.route + "/{RESTAURANT}",
            arguments = listOf(
                navArgument("RESTAURANT") { type = NavType.StringType }
            )
        ) {
            // The write-review screen receives neither navController nor a view model, so any
            // navigation away from it is not driven from this graph.
            AppNavHostWriteReviewScreen()
        }
        composable(
            route = NavigationItem.MyWalletScreen.route
        ) {
            AppNavHostMyWalletScreen(navController)
        }
        composable(
            route = NavigationItem.CreditScreen.route
        ) {
            // The credit screen is the only destination whose navigation is written inline.
            // onDismiss pops one entry and returns to whichever screen opened it.
            CreditAppScreen(baseViewModel = baseViewModel,
                onReagainLogin = {
                    navController.navigate(NavigationItem.HOMEPAGE.route) {
                        popUpTo(NavigationItem.HOMEPAGE.route) {
                            inclusive = true
                        }
                    }
                },
                onDismiss = {
                    navController.popBackStack()
                }
            )

        }
        setComposable(
            route = NavigationItem.AboutUsScreen.route
        ) {
            AppNavHostAboutUsScreen(navController, baseViewModel)
        }
        // These two arguments are query parameters, so they are matched by name, not position: a
        // caller appends ?RESTAURANT_CHAT_MESSAGE=…&ORDER_HISTORY=…. Whether either may be left
        // out depends on the argument specs passed below.
        setComposable(
            route = NavigationItem.OrderHelpChat.route +
                "?RESTAURANT_CHAT_MESSAGE={RESTAURANT_CHAT_MESSAGE}&ORDER_HISTORY={ORDER_HISTORY}",
            arguments = listOf(
                navArgument("RESTAURANT_CHAT_MESSAGE", NullableArgumentSpec),
                navArgument("ORDER_HISTORY", NullableArgumentSpec2)
            )
        ) {
            AppNavHostOrderChatScreen(navController)
        }
        setComposable(
            route = NavigationItem.ReferralHistoryScreen.route
        ) {
            AppNavHostReferralHistoryScreen(navController)
        }
        setComposable(
            route = NavigationItem.FeedbackSuccessScreen.route
        ) {
            AppNavHostFeedbackSuccessScreen(navController, baseViewModel)
        }
        // The become-partner and partner-success screens take baseViewModel first and the
        // controller second, the reverse of most destinations above.
        setComposable(
            route = NavigationItem.BecomePartnerScreen.route
        ) {
            AppNavHostBecomePartnerScreen(baseViewModel, navController)
        }
        setComposable(
            route = NavigationItem.SuccessPartnerScreen.route
        ) {
            AppNavHostSuccessScreen(baseViewModel, navController)
        }

        // The partner sign-up steps from here on each take the partner data as one
        // Become_Partner_Model string segment. Each step must re-append that string when it
        // navigates to the next, because nothing else carries it between them.
        setComposable(
            route = NavigationItem.ReceivedOrderScreen.route + "/{Become_Partner_Model}",
            arguments = listOf(
                navArgument("Become_Partner_Model") { type = NavType.StringType }
            )
        ) {
            AppNavHostReceivedOrderScreen(baseViewModel, navController)
        }
        setComposable(
            route = NavigationItem.SummaryScreen.route + "/{Become_Partner_Model}",
            arguments = listOf(
                navArgument("Become_Partner_Model") { type = NavType.StringType }
            )
        ) {
            AppNavHostSummaryScreen(baseViewModel, navController)
        }


        setComposable(
            route = NavigationItem.RestaurantAgreementScreen.route + "/{Become_Partner_Model}",
            arguments = listOf(
                navArgument("Become_Partner_Model") { type = NavType.StringType }
            )
        ) {
            AppNavHostRestaurantAgreementScreen(navController)
        }

        setComposable(
            route = NavigationItem.CompanyInfoScreen.route + "/{Become_Partner_Model}",
            arguments = listOf(
                navArgument("Become_Partner_Model") { type = NavType.StringType }
            )
        ) {
            AppNavHostCompanyInfoScreen(navController)
        }

        setComposable(
            route = NavigationItem.LogoAndMenuScreen.route + "/{Become_Partner_Model}",
            arguments = listOf(
                navArgument("Become_Partner_Model") { type = NavType.StringType }
            )
        ) {
            AppNavHostLogoAndMenuScreen(baseViewModel, navController)
        }
        // The look-up check is the one partner-related destination with no Become_Partner_Model
        // segment, so a caller reaches it by its bare route.
        setComposable(
            route = NavigationItem.CheckForLookUpScreen.route
        ) {
            AppNavHostCheckForLookUpScreen(navController)
        }

        setComposable(
            route = NavigationItem.PersonalDetailScreen.route + "/{Become_Partner_Model}",
            arguments = listOf(
                navArgument("Become_Partner_Model") { type = NavType.StringType }
            )
        ) {
            AppNavHostPersonalDetailScreen(baseViewModel, navController)
        }

        setComposable(
            route = NavigationItem.BusinessDetailsScreen.route + "/{Become_Partner_Model}",
            arguments = listOf(
                navArgument("Become_Partner_Model") { type = NavType.StringType }
            )
        ) {
            AppNavHostBusinessDetailsScreen(baseViewModel, navController)
        }

        // The FAQ list arrives as one string segment. Its text form must not contain unencoded
        // slashes.
        setComposable(
            route = NavigationItem.HelpAnswerScreen.route + "/{FAQ_LIST}",
            arguments = listOf(
                navArgument("FAQ_LIST") { type = NavType.StringType }
            )
        ) {
            AppNavHostHelpAnswerScreen(navController, baseViewModel)
        }
        // A web address contains slashes and usually ':' and '?'. The WEB_VIEW_URL value must
        // therefore be percent-encoded into a single segment, or the route will not match this
        // destination.
        setComposable(
            route = NavigationItem.AppWebView.route + "/{WEB_VIEW_URL}",
            arguments = listOf(
                navArgument("WEB_VIEW_URL") { type = NavType.StringType }
            )
        ) {
            AppNavHostAppWebView(baseViewModel, navController)
        }

    }

}

// Registers a destination with its own fixed enter/exit transitions.
fun NavGraphBuilder.setComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = { EnterTransition.None },
    exitTransition = { ExitTransition.None },
    popEnterTransition = { EnterTransition.None },
    popExitTransition = { ExitTransition.None },
    content = content
)
