/*
 * Runs onDismiss first, then serializes the restaurant to JSON with Gson and navigates to the
 * review route with that JSON appended as one path segment.
 */
package com.alvarix.ui.business_information

import android.net.Uri
import androidx.navigation.NavController
import com.alvarix.model.Restaurant
import com.alvarix.ui.app_navigation.NavigationItem
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigateToReviewAction(
    private val onDismiss: () -> Unit,
    private val restaurant: Restaurant,
    private val scope: CoroutineScope,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        // Uri.encode escapes slashes and other reserved characters, so the JSON cannot split the
        // route.
        val restaurantJson = Uri.encode(Gson().toJson(restaurant))
        scope.launch {
            navController.navigate(NavigationItem.ReviewScreen.route + "/" + restaurantJson)
        }
    }
}
