package com.alvarix.ui.dinein_basket

import android.net.Uri
import androidx.navigation.NavController
import com.alvarix.model.MenuItem
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.dine_in.DineIn
import com.google.gson.Gson

/**
 * Implements () -> Unit so it can be passed straight to onClick. navController must be non-null
 * when this runs, or !! throws.
 */
class SearchNavigationAction (
    private val navController: NavController?,
    private val listOfCategory: List<MenuItem>
) : () -> Unit {
    override fun invoke() {
        // the search route's three segments: the menu and the dine-in restaurant as URI-encoded JSON, then the order type
        navController!!.navigate("${NavigationItem.SEARCH.route}/${Uri.encode(Gson().toJson(listOfCategory))}/${Uri.encode(Gson().toJson(DineIn.restaurant))}/dinein")
    }

}
