/*
 * DineInPage gets a Hilt view model scoped to its own entry. The basket instead uses the
 * CartViewModel passed in by the caller, so its cart lives as long as the caller's instance and
 * not as long as this entry.
 */
package com.alvarix.ui.app_navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvarix.ui.dine_in.DineInPage
import com.alvarix.ui.dinein_basket.DineInBasket
import com.alvarix.ui.online_basket.CartViewModel

// Dine-in and table booking destinations.

@Composable
fun AppNavHostDineIn(navController: NavHostController) = DineInPage(navController, hiltViewModel())

@Composable
fun AppNavHostDineInBasket(navController: NavHostController, cartViewModel: CartViewModel) = DineInBasket(navController, cartViewModel = cartViewModel)
