/*
 * Click handler that opens the search screen with the current category list and restaurant carried
 * inside the navigation route, building the same route as OfferMenuSearchClick.
 */
package com.alvarix.ui.menu

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavController
import com.alvarix.model.MenuItem
import com.alvarix.model.Restaurant
import com.alvarix.ui.app_navigation.NavigationItem
import com.google.gson.Gson
import kotlin.jvm.internal.Lambda

class OfferMenuCategorySearchClick(
    private val listOfCategory: SnapshotStateList<MenuItem>,
    private val navController: NavController?,
    private val restaurantDelegate: MutableState<Restaurant>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // toList takes a copy of the snapshot list, so Gson serialises a plain list.
        val mPassCategory = Gson().toJson(listOfCategory.toList())
        // Uri.encode percent-escapes the JSON so its slashes and braces cannot split the route's
        // path segments.
        val mEncodeCategory = Uri.encode(mPassCategory)
        val mPassRestaurant = Gson().toJson(restaurantDelegate.value)
        val mEncodeRestaurant = Uri.encode(mPassRestaurant)
        // With a null controller nothing happens; the last segment is always the fixed text
        // not_selected.
        navController?.navigate(NavigationItem.SEARCH.route + "/" + mEncodeCategory + "/" + mEncodeRestaurant + "/not_selected")
    }
}
