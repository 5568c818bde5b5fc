/*
 * Decodes restaurants and cuisines from JSON route arguments once, then filters both on every
 * recomposition by the trimmed query. Cuisine matches are found first, because a restaurant also
 * matches when any matched cuisine's id appears in its comma-separated restaurant_cuisine field.
 * Both groups share one LazyColumn, with cuisines listed above restaurants, and a not-found row is
 * added when a non-empty query matches neither. Heart state and favourite clicks come from
 * rememberFavouriteHearts over the passed view model.
 */
package com.alvarix.ui.search_restaurant

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.model.Cuisine
import com.alvarix.model.Restaurant
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.home.RestaurantList
import com.alvarix.ui.home.rememberFavouriteHearts
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.google.gson.Gson

/**
 * Search over the home feed's restaurants and cuisines (the route's two JSON lists): a restaurant matches by its
 * name or by a matching cuisine, a cuisine by its name. A cuisine opens its restaurant list, a restaurant its menu.
 */
@Composable
fun RestaurantSearchScreen(
    navController: NavController,
    restaurantsJson: String?,
    cuisinesJson: String?,
    baseViewModel: BaseViewModel,
) {
    // A null argument falls back to "[]", which gives an empty list. The value is remembered
    // without keys, so it is parsed only on first composition. Gson throws if the string is not a
    // JSON array of this shape.
    val restaurants = remember { Gson().fromJson(restaurantsJson ?: "[]", Array<Restaurant>::class.java).toList() }
    val cuisines = remember { Gson().fromJson(cuisinesJson ?: "[]", Array<Cuisine>::class.java).toList() }
    // rememberSaveable keeps the query across configuration changes and saved-state restoration.
    var search by rememberSaveable { mutableStateOf("") }
    val hearts = rememberFavouriteHearts(baseViewModel)
    // Both filters use the trimmed query, so input of only spaces counts as empty and shows no
    // results.
    val text = search.trim()
    val matchedCuisines = if (text.isEmpty()) emptyList()
    else cuisines.filter { it.cuisine_name.toNonNullString().contains(text, ignoreCase = true) }
    val matchedRestaurants = if (text.isEmpty()) emptyList() else restaurants.filter { restaurant ->
        val cuisineIds = restaurant.restaurant_cuisine.toNonNullString().split(",").map { it.trim() }
        restaurant.restaurant_name.contains(text, ignoreCase = true) ||
            matchedCuisines.any { it.id.toString() in cuisineIds }
    }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
        Row(modifier = Modifier.padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painterResource(R.drawable.ic_back), contentDescription = "Back", tint = MateBlack,
                modifier = Modifier.size(40.dp).clickable { navController.popBackStack() }.padding(8.dp)
            )
            OutlinedTextField(
                value = search,
                onValueChange = { search = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.search_for_restaurants_cuisines)) },
                leadingIcon = { Image(painterResource(R.drawable.ic_search), contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(40),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = PrimaryColor,
                    unfocusedBorderColor = OffWhite,
                    focusedContainerColor = OffWhite,
                    unfocusedContainerColor = OffWhite
                )
            )
        }
        LazyColumn {
            items(matchedCuisines) { cuisine ->
                CommonTextViewSize16(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The route is the cuisine list route plus the id and the URI-encoded
                            // name. Encoding turns "Fast Food" into "Fast%20Food" and escapes "/",
                            // so a name cannot add path segments.
                            navController.navigate(
                                NavigationItem.RESTAURANTLIST.route + "/" + cuisine.id + "/" + Uri.encode(cuisine.cuisine_name.toNonNullString())
                            )
                        }
                        .padding(vertical = 12.dp),
                    text = cuisine.cuisine_name.toNonNullString()
                )
            }
            // Each restaurant card gets the full cuisine list, not just the matched ones, along
            // with the heart ids and click handler from rememberFavouriteHearts.
            items(matchedRestaurants) { restaurant ->
                RestaurantList(
                    restaurant = restaurant,
                    favoriteRestaurants = hearts.ids,
                    cuisineList = cuisines,
                    fillWidth = true,
                    onItemClick = { navController.navigate(NavigationItem.RESTAURANT_MENU.route + "/" + restaurant.id) },
                    onFavouriteClick = hearts.onClick
                )
            }
            // Appended as a single extra item, only when there is a query and both result groups
            // are empty.
            if (text.isNotEmpty() && matchedCuisines.isEmpty() && matchedRestaurants.isEmpty()) {
                item {
                    CommonTextViewSize16(
                        modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                        text = stringResource(R.string.restaurant_not_found),
                        color = MateBlack.copy(alpha = 0.5f)
                    )
                }
            }
        }
    }
}
