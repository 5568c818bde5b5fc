package com.alvarix.ui.dinein_basket

import androidx.navigation.NavController
import com.alvarix.ui.app_navigation.NavigationItem

/**
 * Implements () -> Unit so it can be passed straight to onClick. navController must be non-null
 * when this runs, or !! throws.
 */
class SearchNavigationAction (
    private val navController: NavController?
) : () -> Unit {
    override fun invoke() {
        navController!!.navigate(NavigationItem.SEARCH.route)
    }

}
