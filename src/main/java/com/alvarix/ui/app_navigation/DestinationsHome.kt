package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvarix.ui.home.HomePage
import com.alvarix.ui.online_basket.CartViewModel

@Composable
fun AppNavHostHomePage(navController: NavHostController, cartViewModel: CartViewModel) =
    HomePage(navController = navController, baseViewModel = hiltViewModel(), viewModel = cartViewModel)
