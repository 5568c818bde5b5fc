package com.alvarix.ui.app_navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.model.FAQAnswer
import com.alvarix.ui.edit_profile.EditProfileScreen
import com.alvarix.ui.help.FAQScreen
import com.alvarix.ui.help.HelpAnswerScreen
import com.alvarix.ui.help.HelpScreen
import com.alvarix.ui.notification.NotificationListScreen
import com.alvarix.ui.notification.NotificationScreen
import com.alvarix.ui.profile.ProfileScreen
import com.alvarix.ui.setting.SettingScreen
import com.google.gson.Gson

// The profile destinations: profile, edit profile, settings, notifications, help, FAQ, about us and feedback.

@Composable
private fun argument(name: String): String? =
    (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments?.getString(name)

@Composable
fun AppNavHostProfileEdit(navController: NavHostController) =
    EditProfileScreen(navController = navController, fromLogin = argument("FROM_LOGIN").toBoolean())

@Composable
fun AppNavHostProfileScreen(navController: NavHostController, baseViewModel: BaseViewModel) =
    ProfileScreen(navController = navController, baseViewModel = baseViewModel)

@Composable
fun AppNavHostSettingScreen(navController: NavHostController, baseViewModel: BaseViewModel) =
    SettingScreen(navController = navController, baseViewModel = baseViewModel)

@Composable
fun AppNavHostNotificationScreen(navController: NavHostController, baseViewModel: BaseViewModel) =
    NotificationScreen(navController, baseViewModel)

@Composable
fun AppNavHostNotificationListScreen(navController: NavHostController, baseViewModel: BaseViewModel) =
    NotificationListScreen(navController = navController, baseViewModel = baseViewModel)

@Composable
fun AppNavHostHelpScreen(navController: NavHostController) = HelpScreen(navController = navController)

@Composable
fun AppNavHostHelpAnswerScreen(navController: NavHostController, baseViewModel: BaseViewModel) =
    HelpAnswerScreen(navController, Gson().fromJson(argument("FAQ_LIST"), Array<FAQAnswer>::class.java)?.toList().orEmpty())

@Composable
fun AppNavHostFAQScreen(navController: NavHostController, baseViewModel: BaseViewModel) = FAQScreen(navController, baseViewModel)

@Composable
fun AnimatedContentScope.AppNavHostAboutUsScreen(navController: NavHostController, baseViewModel: BaseViewModel) =
    AboutUsRoute(navController, baseViewModel)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)

@Composable
fun AnimatedContentScope.AppNavHostFeedbackSuccessScreen(navController: NavHostController, baseViewModel: BaseViewModel) =
    FeedbackSuccessRoute(navController, baseViewModel)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)
