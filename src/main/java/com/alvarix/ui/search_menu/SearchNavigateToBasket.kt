package com.alvarix.ui.search_menu

import com.alvarix.ui.app_navigation.NavigationItem
import kl.a0_2
import w4.o_2

internal class SearchNavigateToBasket(
    private val navController: o_2?,
    private val selectedType: String,
) {
    suspend operator fun invoke(scope: a0_2) {
        // A null controller makes this a no-op, so nothing navigates.
        if (navController != null) {
            // The route is the basket route with the selected type appended as a path segment.
            o_2.o(navController, "${NavigationItem.ONLINE_ORDER_BASKET.route}/$selectedType", null, 6)
        }
    }
}
