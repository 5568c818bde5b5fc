/*
 * Maps the start-up destinations to their screens. The splash shares the caller's BaseViewModel,
 * the postcode instruction gets a Hilt view model scoped to its own entry, and the other screens
 * get at most the nav controller.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.app_tutorial.AppTutorial
import com.alvarix.ui.app_update.AppUpdateScreen
import com.alvarix.ui.no_internet.NoInternetScreen
import com.alvarix.ui.postcode.postcode.PostCode
import com.alvarix.ui.postcode.postcode_instruction.PostCodeInstruction
import com.alvarix.ui.splash.SplashScreen

@Composable
fun AppNavHostSplash(navController: NavHostController, baseViewModel: BaseViewModel) = SplashScreen(navController, baseViewModel)

@Composable
fun AppNavHostCustomTutorialScreen(navController: NavHostController) = AppTutorial(navController)

/**
 * The view model type is the one PostCodeInstruction declares for model, created through Hilt for
 * this entry.
 */
@Composable
fun AppNavHostPostCodeInstruction(navController: NavHostController) = PostCodeInstruction(navController, model = hiltViewModel())

@Composable
fun AppNavHostPostCode(navController: NavHostController) = PostCode(navController)

/**
 * AppUpdateScreen takes no arguments.
 */
@Composable
fun AppNavHostAppUpdate(navController: NavHostController) = AppUpdateScreen()

@Composable
fun AppNavHostNoInternetConnect(navController: NavHostController) = NoInternetScreen(navController)
