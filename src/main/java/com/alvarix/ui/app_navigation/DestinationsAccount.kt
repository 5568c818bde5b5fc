/*
 * Each destination maps a route to its screen and reads its string arguments from the current
 * LocalViewModelStoreOwner, cast to a NavBackStackEntry. That cast holds only when composed inside
 * a NavHost destination, and elsewhere it throws.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alvarix.ui.login.ForgotPasswordScreen
import com.alvarix.ui.login.LoginScreen
import com.alvarix.ui.login.SignUpScreen
import com.alvarix.ui.password_success.ChangePasswordSuccess
import com.alvarix.ui.reset_password.ResetPassword
import com.alvarix.ui.verify_email.VerifyEmailScreen

// The account destinations: login, sign-up, the password reset and the code checks.

@Composable
private fun argument(name: String): String? =
    (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments?.getString(name)

@Composable
fun AppNavHostLogin(navController: NavHostController) = LoginScreen(navController)

/**
 * String?.toBoolean gives true only for "true", ignoring case, so a missing FROM_BASKET means
 * false.
 */
@Composable
fun AppNavHostSignup(navController: NavHostController) =
    SignUpScreen(navController, fromBasket = argument("FROM_BASKET").toBoolean())

@Composable
fun AppNavHostForgetPassword(navController: NavHostController) =
    ForgotPasswordScreen(navController, fromBasket = argument("FROM_BASKET").toBoolean())

/**
 * VerifyCodeRoute returns a function of the animation scope and the back stack entry, and it is
 * invoked at once with this scope and the current entry.
 */
@Composable
fun AnimatedContentScope.AppNavHostVerifyPassword(navController: NavHostController) =
    VerifyCodeRoute(navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)

/**
 * A missing userId reaches ResetPassword as an empty string.
 */
@Composable
fun AppNavHostResetPassword(navController: NavHostController) =
    ResetPassword(navController, argument("userId") ?: "", fromBasket = argument("FROM_BASKET").toBoolean())

@Composable
fun AppNavHostChangePasswordSuccess(navController: NavHostController) =
    ChangePasswordSuccess(navController, fromBasket = argument("FROM_BASKET").toBoolean())

/**
 * A missing or non-numeric PAGE_TYPE becomes 0; for example, "2" gives 2 and "abc" gives 0.
 */
@Composable
fun AppNavHostVerifyEmail(navController: NavHostController) =
    VerifyEmailScreen(
        navController,
        pageType = argument("PAGE_TYPE")?.toIntOrNull() ?: 0,
        phoneNumber = argument("PHONE") ?: ""
    )
