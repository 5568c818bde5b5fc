/*
 * Returns an action that opens the search route with the categories, the restaurant and the order
 * type as path segments. Gson turns the categories and the restaurant into JSON, and Uri.encode
 * escapes that JSON so a character such as '/' cannot split a segment. A null navController makes
 * the action do nothing.
 */
package com.alvarix.ui.menu

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.alvarix.model.MenuItem
import com.alvarix.model.Restaurant
import com.alvarix.ui.app_navigation.NavigationItem
import com.google.gson.Gson

fun getNavigateToSearchAction(
    navController: NavController?,
    restaurant: MutableState<Restaurant>,
    orderType: MutableState<String>,
    listOfCategory: List<MenuItem>
): () -> Unit = {
    val encodedCategories = Uri.encode(
        Gson().toJson(listOfCategory.toList())
    )
    val encodedRestaurant = Uri.encode(
        Gson().toJson(restaurant.value)
    )
    navController?.navigate(
        route = "${NavigationItem.SEARCH.route}/$encodedCategories/$encodedRestaurant/${orderType.value}"
    )
}
