/*
 * Maps the addresses destination to MyAddressesScreen, which gets a Hilt view model scoped to the
 * current navigation entry.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvarix.ui.my_addresses.MyAddressesScreen

@Composable
fun AppNavHostMyAddressesScreen(navController: NavHostController) =
    MyAddressesScreen(navController = navController, baseViewModel = hiltViewModel())
