/*
 * Shows a full-screen dialog with a restaurant's location on a map, its name, cuisines and
 * address, links for directions and reviews, and its weekly opening times under two tabs. A
 * two-page pager state drives both the tabs and the pager content: each tab is highlighted when
 * its page is current and moves the pager to that page when tapped. The weekday rows are built
 * once per restaurant from WEEK and the restaurant's opening times. Cuisine names come from the
 * cuisine list kept in preferences, matched by id.
 */
package com.alvarix.ui.business_information

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.model.Cuisine
import com.alvarix.model.Restaurant
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroySemiFont
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/**
 * English weekday names, Monday first. They fix the row order and are matched against both the
 * opening-time day strings and today's name.
 */
private val WEEK = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")

/**
 * The restaurant's business information over the menu: map, address, cuisines, directions, the
 * reviews link and the opening times (delivery and collection tabs).
 */
@Composable
fun BusinessInformationScreen(navController: NavController, restaurant: Restaurant, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Two pages, one per tab: page 0 is Delivery and page 1 is Collection.
    val pagerState = rememberPagerState(pageCount = { 2 })
    // One row per weekday: the hours, or Closed; today's row is highlighted.
    val today = LocalDate.now().dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH)
    // Rebuilt only when restaurant changes. A weekday with no matching entry (compared ignoring
    // case) shows Closed. Otherwise open and close are joined, so open 09:00 and close 17:00 give
    // "09:00 - 17:00". Only today's row, named in English to match WEEK, is marked selected.
    val deliveryList = remember(restaurant) {
        WEEK.map { day ->
            val hours = restaurant.opening_times.orEmpty().firstOrNull { it.day.equals(day, true) }
            Cuisine(
                name = day,
                status = if (hours == null) "Closed" else "${hours.open.toNonNullString()} - ${hours.close.toNonNullString()}",
                isSelected = day.equals(today, true),
            )
        }.toMutableStateList()
    }
    // restaurant_cuisine holds comma-separated ids, so "3, 7" becomes "3" and "7" after trimming.
    // Only stored cuisines whose id prints as one of these are kept, in the stored list's order.
    val cuisineIds = restaurant.restaurant_cuisine.toNonNullString().split(",").map { it.trim() }
    val cuisines = MyApp.ourInstance.myPreferences.getCuisinesList().filter { it.id.toString() in cuisineIds }
    // A missing or unparsable coordinate falls back to 0.0.
    val position = LatLng(restaurant.sourcelatitude?.toDoubleOrNull() ?: 0.0, restaurant.sourcelongitude?.toDoubleOrNull() ?: 0.0)
    // The initializer runs only when the camera state is first created. The map opens centred on
    // the restaurant at zoom 15 and does not move if position changes later.
    val cameraPositionState = rememberCameraPositionState { this.position = CameraPosition.fromLatLngZoom(position, 15f) }

    // usePlatformDefaultWidth = false lets the surface fill the whole screen instead of the
    // platform's default dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxSize(), color = White) {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                HeaderViewWithCenterTitleAndBack(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    title = "Business Information",
                    isEndIconVisible = true,
                    onBackClick = onDismiss,
                )
                GoogleMap(
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth().height(180.dp).clip(RoundedCornerShape(10.dp)),
                    cameraPositionState = cameraPositionState,
                    uiSettings = MapUiSettings(compassEnabled = false, zoomControlsEnabled = false),
                ) {
                    // RestaurantMarkerContent returns a function, which is called at once here
                    // inside the map's content.
                    RestaurantMarkerContent(restaurant)()
                }
                CommonTextViewSize16(
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp),
                    text = restaurant.restaurant_name,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = gilroySemiFont,
                )
                // The cuisine line is left out entirely when no stored cuisine matches.
                if (cuisines.isNotEmpty()) {
                    CommonTextViewSize14(
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
                        text = cuisines.joinToString(", ", transform = CuisineNameTransform),
                        color = Grey,
                    )
                }
                Row(modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(painterResource(R.drawable.ic_location_pin), contentDescription = null, tint = MateBlack)
                    CommonTextViewSize14(modifier = Modifier.padding(start = 6.dp), text = restaurant.street_address.toNonNullString())
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The click handler is whatever NavigateToMapsAction returns for this
                    // restaurant and context. It is rebuilt on each recomposition.
                    CommonTextViewSize14(
                        modifier = Modifier.clickable(onClick = NavigateToMapsAction(restaurant, context)),
                        text = "Directions",
                        color = PrimaryColor,
                        fontFamily = gilroySemiFont,
                        textDecoration = TextDecoration.Underline,
                    )
                    // The whole rating row is the click target. Its handler is built from
                    // onDismiss, the restaurant, the coroutine scope and the nav controller.
                    Row(
                        modifier = Modifier.clickable(onClick = NavigateToReviewAction(onDismiss, restaurant, scope, navController)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(painterResource(R.drawable.ic_star_filled), contentDescription = null, tint = PrimaryColor, modifier = Modifier.size(16.dp))
                        CommonTextViewSize14(
                            modifier = Modifier.padding(start = 4.dp),
                            text = "${restaurant.average_rating} (${restaurant.total_reviews} reviews)",
                            color = PrimaryColor,
                            fontFamily = gilroySemiFont,
                            textDecoration = TextDecoration.Underline,
                        )
                    }
                }
                CommonTextViewSize16(
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp),
                    text = "Opening times",
                    fontWeight = FontWeight.W500,
                    fontFamily = gilroySemiFont,
                )
                Row(modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
                    // Each tab is selected by comparing its page index with currentPage. Its
                    // handler is built from the same scope and pager state.
                    OpeningTimesTab("Delivery", pagerState.currentPage == 0, ScrollToFirstPage(scope, pagerState))
                    OpeningTimesTab("Collection", pagerState.currentPage == 1, ScrollToSecondPage(scope, pagerState))
                }
                Box(modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 20.dp)) {
                    // The pager content gets the same pager state as the tabs, so its page follows
                    // them. It also gets the weekday rows. The returned function is called
                    // directly.
                    BusinessPagerContent(pagerState, deliveryList, Modifier)()
                }
            }
        }
    }
}

/**
 * Clipping before the background rounds both the fill and the ripple. The inner padding sits
 * inside the clickable area.
 */
@Composable
private fun OpeningTimesTab(text: String, selected: Boolean, onClick: () -> Unit) {
    CommonTextViewSize14(
        modifier = Modifier.padding(end = 10.dp).clip(RoundedCornerShape(40.dp))
            .background(if (selected) PrimaryColor else White).clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        text = text,
        color = if (selected) White else MateBlack,
        fontFamily = gilroySemiFont,
    )
}
