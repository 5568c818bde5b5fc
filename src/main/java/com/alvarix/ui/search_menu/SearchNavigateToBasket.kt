package com.alvarix.ui.search_menu

import com.alvarix.ui.app_navigation.NavigationItem
import androidx.navigation.NavController as o_2
import kotlinx.coroutines.CoroutineScope as a0_2

internal class SearchNavigateToBasket(
    private val navController: o_2?,
    private val selectedType: String,
) {
    suspend operator fun invoke(scope: a0_2) {
        // A null controller makes this a no-op, so nothing navigates.
        if (navController != null) {
            // The route is the basket route with the selected type appended as a path segment.
            navController.navigate("${NavigationItem.ONLINE_ORDER_BASKET.route}/$selectedType")
        }
    }
}
