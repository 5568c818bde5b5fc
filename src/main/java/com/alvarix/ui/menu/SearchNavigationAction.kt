/*
 * Click callback that opens the search screen and carries the category list, the current
 * restaurant and the order type in the route path. Both objects are turned into JSON with Gson and
 * then URI-encoded, so slashes and other reserved characters in the JSON cannot split the path
 * segments.
 */
package com.alvarix.ui.menu

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.alvarix.model.Restaurant
import com.alvarix.ui.app_navigation.NavigationItem
import com.google.gson.Gson
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SearchNavigationAction(
    private val listOfCategory: SnapshotStateList<*>,
    private val navController: NavController?,
    private val restaurantDelegate: MutableState<Restaurant>,
    private val orderTypeDelegate: MutableState<String>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // toList() copies the snapshot list into a plain list before Gson serializes it.
        val categoriesJson = Uri.encode(Gson().toJson(listOfCategory.toList()))
        val restaurantJson = Uri.encode(Gson().toJson(getRestaurant(restaurantDelegate)))
        if (navController != null) {
            // The route is built as SEARCH route/categories/restaurant/orderType; the order type
            // is not encoded, so values such as "delivery" or "pickup" pass through unchanged.
            navController.navigate("${NavigationItem.SEARCH.route}/$categoriesJson/$restaurantJson/${getOrderType(orderTypeDelegate)}")
        }
    }
}
