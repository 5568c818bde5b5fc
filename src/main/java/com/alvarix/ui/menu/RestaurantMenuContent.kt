/*
 * Renders a compact toolbar for the restaurant menu that appears only after the list has scrolled
 * beyond its first item: a back button, the restaurant name, a favourite toggle and a search
 * button. It reads listState for visibility and restaurant for the name and favourite state. Taps
 * go to navController.navigateUp and to the getFavouriteToggleAction and getNavigateToSearchAction
 * helpers, which receive the shared MutableState holders. The caller's modifier is chained into
 * the Row and into each child, so anything in it is applied several times.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.model.MenuItem
import com.alvarix.model.Restaurant
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.debounceClickable
import androidx.navigation.NavController

@Composable
fun RestaurantMenuContent(
    listState: LazyListState,
    modifier: Modifier,
    navController: NavController,
    restaurant: MutableState<Restaurant>,
    preferences: MyPreferences,
    executeFavCall: MutableState<Boolean>,
    showLoginDialog: MutableState<Boolean>,
    isFavouriteClick: MutableState<Boolean>,
    listOfCategory: List<MenuItem>,
    orderType: MutableState<String>
) {
    // The header is only shown once the list has scrolled past its first item
    val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // derivedStateOf makes this read change only when the index changes, not on every scroll
    // offset. At index 0 nothing is drawn, and from index 1 on, once the first item has scrolled
    // fully off, the whole Row appears.
    if (firstVisibleItemIndex > 0) {
        Column {
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .background(color = White)
                    .shadow(
                        elevation = 0.3.dp,
                        shape = RoundedCornerShape(0),
                        clip = true,
                        spotColor = MateBlack.copy(alpha = 0.5f)
                    )
                    .padding(horizontal = 20.dp)
                    .padding(top = 15.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // size comes before the click handler and padding after it, so the whole 35dp
                // square is tappable while the arrow is drawn 6dp inside it.
                Image(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = null,
                    modifier = modifier
                        .size(35.dp)
                        .debounceClickable(800L) { navController.navigateUp() }
                        .padding(6.dp)
                )
                // weight(1f) gives the name all the space left after the three 35dp buttons,
                // pushing them to the end; long names are cut to one line.
                CommonTextViewSize14(
                    modifier = modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp),
                    text = restaurant.value.restaurant_name.toNonNullString(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = gilroySemiFont,
                    maxLines = 1
                )
                // Only is_favourite == 1 counts as a favourite; any other value gets the empty
                // heart here and the dark tint below.
                val favouriteIcon =
                    if (restaurant.value.is_favourite == 1)
                        R.drawable.ic_favourite_heart
                    else
                        R.drawable.ic_unfavourite_heart
                val favouriteTint =
                    if (restaurant.value.is_favourite == 1)
                        Color.Red
                    else
                        colorResource(id = R.color.black_1C1C1C)
                // Plain clickable with no interaction source or indication gives no ripple and no
                // debounce, unlike the back and search buttons; the 35dp box is tappable and the
                // heart sits 8dp inside it.
                Icon(
                    painter = painterResource(id = favouriteIcon),
                    contentDescription = null,
                    modifier = modifier
                        .padding(end = 9.dp)
                        .size(35.dp)
                        .clickable(interactionSource = null, indication = null) {
                            // Flips is_favourite and raises executeFavCall; guests get the login
                            // dialog, marked as coming from the favourite button.
                            getFavouriteToggleAction(preferences, restaurant, executeFavCall, showLoginDialog, isFavouriteClick)()
                        }
                        .padding(8.dp),
                    tint = favouriteTint
                )
                // Here the 8dp padding comes before debounceClickable, so only the inner 19dp
                // square (35 minus 2 × 8) responds to taps, not the full 35dp box as with the
                // favourite icon.
                Icon(
                    painter = painterResource(id = R.drawable.ic_search),
                    contentDescription = null,
                    tint = colorResource(id = R.color.black_1C1C1C),
                    modifier = modifier
                        .padding(horizontal = 9.dp)
                        .size(35.dp)
                        .padding(8.dp)
                        .debounceClickable(800L) {
                            // The categories, restaurant and order type travel in the SEARCH route.
                            getNavigateToSearchAction(navController, restaurant, orderType, listOfCategory)()
                        }
                )
            }
        }
    }
}
