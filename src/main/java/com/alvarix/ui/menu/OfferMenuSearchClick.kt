/*
 * Click handler that sends the user to the search screen, carrying the category list and the
 * restaurant as JSON path segments in the route.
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

class OfferMenuSearchClick(
    private val listOfCategory: SnapshotStateList<MenuItem>,
    private val navController: NavController?,
    private val restaurantDelegate: MutableState<Restaurant>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // The list is copied with toList first, so Gson serialises a plain list and not the
        // snapshot list.
        val mPassCategory = Gson().toJson(listOfCategory.toList())
        // Percent-encoding keeps slashes in the JSON from being read as route separators.
        val mEncodeCategory = Uri.encode(mPassCategory)
        val mPassRestaurant = Gson().toJson(restaurantDelegate.value)
        val mEncodeRestaurant = Uri.encode(mPassRestaurant)
        // A null controller turns the click into a no-op; the final segment is always
        // not_selected.
        navController?.navigate(NavigationItem.SEARCH.route + "/" + mEncodeCategory + "/" + mEncodeRestaurant + "/not_selected")
    }
}
