/*
 * Lays out the tab as one adaptive grid. A full-width header holds the title, the search pill and
 * the "all restaurants" link, then comes one tile per cuisine, then a full-width spacer at the
 * end. Every destination is reached by building a route string. Search gets the cached restaurant
 * list and the cuisines as encoded JSON path segments, and cuisine tiles get the cuisine id and
 * name.
 */
package com.alvarix.ui.explore

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.compose_collapsing_app_bar.toDp
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.GilroyMediumBoldFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.google.gson.Gson

/**
 * The bottom bar's second tab: the search over the home feed (as home's search pill opens it), the feed's cuisines,
 * each opening its restaurant list, and all restaurants.
 */
@Composable
fun ExploreScreen(navController: NavController) {
    // The cuisine list is read from preferences once, when the screen enters composition, and is
    // not read again while it stays on screen.
    val cuisines = remember { MyApp.ourInstance.myPreferences.getCuisinesList() }
    // The bottom bar height is taken from the hosting MainActivity. It is 0 when the screen is
    // hosted by another context.
    val bottomBar = (LocalContext.current as? MainActivity)?.bottomNavigationHeight ?: 0
    // Adaptive(96.dp) fits as many columns as it can while keeping each at least 96dp wide. For
    // example, on a 360dp screen, 320dp is left after the side padding, which fits 3 columns (3 ×
    // 96 + 2 × 8 = 304). Four columns would need 408dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(96.dp),
        modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A span of maxLineSpan makes the header fill the whole row, however many columns there
        // are.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Column {
                CommonTextViewSize16(
                    modifier = Modifier.padding(vertical = 16.dp),
                    text = stringResource(R.string.explore),
                    fontSize = 24.sp,
                    fontFamily = GilroyMediumBoldFont
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(40.dp))
                        .background(OffWhite)
                        .clickable {
                            // The full list is sent as JSON in the route, and Uri.encode keeps any
                            // "/" or other reserved character in the JSON from splitting the path
                            // segments. A missing list is sent as an empty array.
                            val restaurantsJson = Uri.encode(Gson().toJson(MyApp.ourInstance.listOfAllRestaurants.orEmpty()))
                            val cuisinesJson = Uri.encode(Gson().toJson(cuisines))
                            navController.navigate(NavigationItem.RESTAURANT_SEARCH.route + "/" + restaurantsJson + "/" + cuisinesJson)
                        }
                        .padding(horizontal = 12.dp, vertical = 16.dp)
                ) {
                    Image(painterResource(R.drawable.ic_search), contentDescription = null)
                    CommonTextViewSize14(
                        modifier = Modifier.padding(start = 8.dp),
                        text = stringResource(R.string.search_for_restaurants_cuisines),
                        color = Grey
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    CommonTextViewSize16(
                        text = stringResource(R.string.browse_by_cuisines),
                        fontSize = 20.sp,
                        fontFamily = GilroyMediumBoldFont
                    )
                    CommonTextViewSize14(
                        modifier = Modifier.clickable { navController.navigate(NavigationItem.RESTAURANTLIST.route + "/0/all") },
                        text = stringResource(R.string.all_restaurants),
                        color = PrimaryColor,
                        fontFamily = GilroyMediumBoldFont
                    )
                }
            }
        }
        items(cuisines) { cuisine ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(OffWhite)
                    .clickable {
                        // The cuisine name is encoded so that spaces or slashes in it stay inside
                        // a single path segment. A null name is passed through toNonNullString
                        // first.
                        navController.navigate(
                            NavigationItem.RESTAURANTLIST.route + "/" + cuisine.id + "/" + Uri.encode(cuisine.cuisine_name.toNonNullString())
                        )
                    }
                    .padding(12.dp)
            ) {
                // The app logo is shown both while the picture loads and when it fails to load.
                AsyncImage(
                    model = cuisine.image_url,
                    contentDescription = null,
                    placeholder = painterResource(R.drawable.app_logo1),
                    error = painterResource(R.drawable.app_logo1),
                    modifier = Modifier.size(48.dp).clip(RoundedCornerShape(40.dp)),
                    contentScale = ContentScale.Crop
                )
                // Long names are cut to one line so every tile in a row keeps the same height.
                CommonTextViewSize14(
                    modifier = Modifier.padding(top = 6.dp),
                    text = cuisine.cuisine_name.toNonNullString(),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
        // The spacer is the bottom bar height after toDp plus 16dp, so the last row of tiles can
        // scroll clear of the bar.
        item(span = { GridItemSpan(maxLineSpan) }) { Spacer(Modifier.height(bottomBar.toDp() + 16.dp)) }
    }
}
