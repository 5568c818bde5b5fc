/*
 * Opens the online order basket screen, putting selectedType in the route as a path segment after
 * the basket route.
 */
package com.alvarix.ui.search_menu

import com.alvarix.ui.app_navigation.NavigationItem
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

internal class SearchNavigateToBasket(
    private val navController: NavController?,
    private val selectedType: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Without a controller, the call does nothing.
        if (navController != null) {
            navController.navigate("${NavigationItem.ONLINE_ORDER_BASKET.route}/$selectedType")
        }
    }
}
