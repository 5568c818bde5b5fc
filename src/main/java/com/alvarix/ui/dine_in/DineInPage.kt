/*
 * Loads the home feed for the saved postcode and user. It takes the first restaurant in the feed's
 * "restaurants" list and stores it in the shared DineIn object. While no restaurant is known, the
 * page shows a loader. Once one is known, it shows the restaurant sheet, and popping back closes
 * the page.
 */
package com.alvarix.ui.dine_in

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.alvarix.base.BaseViewModel
import com.alvarix.model.Restaurant
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.theme.OffWhite
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.Status
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The dine-in page: the restaurant the user is at (the nearest one serving the saved postcode),
 * the "You're at" sheet and the table choice, which opens the restaurant's menu in dine-in mode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DineInPage(navController: NavController, baseViewModel: BaseViewModel) {
    val context = LocalContext.current
    // A new preferences wrapper is made on every recomposition. It is only read here.
    val myPreferences = MyPreferences(context)
    val home by baseViewModel.fetchHomePageData.observeAsState()
    // The feed is requested once per entry. A missing postcode or user is sent as an empty string.
    LaunchedEffect(Unit) {
        baseViewModel.fetchHomePageDataApi(
            myPreferences.currentPostcode?.post_code.orEmpty(),
            myPreferences.getLoggedInUser()?.id?.toString().orEmpty(),
        )
    }
    if (home?.status == Status.SUCCESS && home?.data != null) {
        // The data is turned back into a JSON tree so the "restaurants" member can be read by
        // name, whatever the data's declared type is. If the member is missing, json is null and
        // no restaurant is chosen.
        val json = Gson().toJsonTree(home?.data).asJsonObject.get("restaurants")
        // The first restaurant in the list is taken as the nearest one, so the order the list
        // arrives in decides which restaurant is used.
        val nearest = json?.let { Gson().fromJson<List<Restaurant>>(it, object : TypeToken<List<Restaurant>>() {}.type) }?.firstOrNull()
        // The table is reset only when the restaurant changes. Returning to the same restaurant
        // keeps the earlier pick. Table 0 means that no table is picked, because table numbers
        // start at 1.
        if (nearest != null && DineIn.restaurant?.id != nearest.id) {
            DineIn.restaurant = nearest
            DineIn.table = 0
        }
    }
    Box(modifier = Modifier.fillMaxSize().background(OffWhite)) {
        // DineIn outlives this page, so a restaurant kept from an earlier visit skips the loader
        // and shows at once, while the feed is still loading.
        if (DineIn.restaurant == null) LoadingUiComponent()
        else DineInRestaurantBottomSheet(
            isBottomSheetVisible = true,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            navController = navController,
            onDismiss = { navController.popBackStack() },
        )
    }
}
