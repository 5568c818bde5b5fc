/*
 * Draws the header item of a restaurant's menu list from state holders passed in by the caller. It
 * reads the restaurant and the loading flag once at the top, so a change to either recomposes the
 * whole header. A banner box stacks the first promotion image, a dimmed status overlay, a top bar
 * of back, favourite and search icons, the logo card and an optional reservation chip. Below it
 * come rows for the name, rating and address, status and opening time, the delivery and collection
 * buttons, and the estimate and minimum order for the chosen order type. Most taps go to action
 * objects built from these state holders and preferences; only the allergen link sets its flag
 * inline.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.model.MenuItem
import com.alvarix.model.Restaurant
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroyBoldFont
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.debounceClickable
import com.alvarix.utils.shimmerBackground
import kotlinx.coroutines.CoroutineScope

// Header item of the restaurant menu list: banner, restaurant details and order type options.
@Composable
internal fun LazyItemScope.RestaurantMenuPageItemContent(
    modifier: Modifier,
    restaurantState: MutableState<Restaurant>,
    isLoadingState: MutableState<Boolean>,
    navController: NavController?,
    myPreferences: MyPreferences,
    executeFavCallState: MutableState<Boolean>,
    showLoginDialogState: MutableState<Boolean>,
    isFavouriteClickState: MutableState<Boolean>,
    listOfCategory: SnapshotStateList<MenuItem>,
    orderTypeState: MutableState<String>,
    showBookingSheetState: MutableState<Boolean>,
    scope: CoroutineScope,
    dialogBusinessInfoState: MutableState<Boolean>,
    showAllergenDialogState: MutableState<Boolean>,
    validateRestaurantOpeningState: MutableState<Boolean>,
    enableDeliveryState: MutableState<Boolean>,
    selectOptionState: MutableIntState,
    dialogTextState: MutableState<String>,
    showRestaurantCloseDialogState: MutableState<Boolean>,
    enableCollectionState: MutableState<Boolean>,
    dialogTitleState: MutableState<String>
) {
    // Reading .value during composition subscribes this composable to the state, so replacing the
    // Restaurant in restaurantState redraws every row below.
    val restaurant = restaurantState.value
    // The same flag drives every shimmerBackground call here, blanks the rating and allergen
    // texts, and leaves out the order buttons.
    val isLoading = isLoadingState.value
    Column(modifier = modifier.fillMaxWidth()) {
        // Banner box: promotion image, status overlay, top bar and logo card
        Box(modifier = modifier.fillMaxWidth()) {
            // Only the first promotion's image is used, so with two promotions the second is never
            // shown; a null or empty list gives an empty model string.
            val string = if (restaurant.promotions != null) {
                if (restaurant.promotions!!.size > 0) restaurant.promotions!![0].image_url else ""
            } else {
                ""
            }
            // The same placeholder drawable is set for both placeholder and error, so a missing or
            // failing banner looks the same as one still loading.
            AsyncImage(
                model = string,
                contentDescription = null,
                modifier = modifier.height(250.dp).fillMaxWidth().padding(bottom = 18.dp).shimmerBackground(showShimmer = isLoading),
                placeholder = painterResource(R.drawable.restaurant_banner_placeholder),
                error = painterResource(R.drawable.restaurant_banner_placeholder),
                contentScale = ContentScale.Crop,
            )
            // The match ignores case, so "Closed" gives "Currently Closed" and both "PreOrder" and
            // "Pre-Order" give "Taking pre-order". Any other status, such as "open", gives an
            // empty string, and the overlay is still drawn, only without text.
            val num = if (restaurant.currentStatus.equals("closed", ignoreCase = true)) {
                "Currently Closed"
            } else if (restaurant.currentStatus.equals("preorder", ignoreCase = true) ||
                restaurant.currentStatus.equals("pre-order", ignoreCase = true)
            ) {
                "Taking pre-order"
            } else {
                ""
            }
            // Dimmed overlay with the opening status, the same size and bottom padding as the
            // image. The status text is placed on it only when online_order is other than "no".
            Box(
                modifier = modifier.height(250.dp).fillMaxWidth().padding(bottom = 18.dp)
                    .align(Alignment.Center).background(Black.copy(alpha = 0.2f))
            ) {
                // A null online_order also hides the text, because the null check comes first;
                // "No" or "NO" hide it as well, since the compare ignores case.
                if (restaurant.online_order != null && !restaurant.online_order.equals("no", ignoreCase = true)) {
                    CommonTextViewSize24(
                        modifier = modifier.align(Alignment.Center),
                        text = num,
                        fontWeight = FontWeight(600),
                        color = White,
                    )
                }
            }

            // Top bar: back button, favourite and search icons
            Row(
                modifier = modifier.fillMaxWidth().padding(start = 20.dp, top = 30.dp, end = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The back and search icons go through debounceClickable with 800 ms.
                Image(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = "Back",
                    modifier = modifier.shadow(0.3.dp, CircleShape, true).background(colorResource(R.color.white), CircleShape)
                        .size(35.dp).clip(CircleShape).debounceClickable(800L) { navController?.popBackStack() }.padding(6.dp),
                )
                // The heart and search icons are grouped in an inner Row, so SpaceBetween keeps
                // the back button at the left edge and pushes this pair to the right.
                Row {
                    // Only is_favourite == 1 counts as favourite. 0 or any other value shows the
                    // unfavourite heart in white.
                    val heartIcon = if (restaurant.is_favourite == 1) R.drawable.ic_favourite_heart else R.drawable.ic_unfavourite_heart
                    // The favourite state is read from the restaurant snapshot taken at the top,
                    // so the icon and tint change only when restaurantState gets a Restaurant with
                    // a new is_favourite.
                    val heartTint = if (restaurant.is_favourite == 1) Color.Red else colorResource(R.color.white)
                    // Unlike the back and search icons, the heart is not debounced, so every tap
                    // reaches FavouriteClickAction.
                    Icon(
                        painter = painterResource(heartIcon),
                        contentDescription = "Favourite",
                        modifier = modifier.background(colorResource(R.color.transparent), CircleShape).size(35.dp)
                            .clickable(onClick = FavouriteClickAction(myPreferences, restaurantState, executeFavCallState, showLoginDialogState, isFavouriteClickState))
                            .padding(8.dp),
                        tint = heartTint,
                    )
                    // The search action is built from the category list, the nav controller, the
                    // restaurant state and the current order type state. It is debounced like the
                    // back button, so repeat taps within 800 ms are dropped.
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = "Search",
                        modifier = modifier.padding(horizontal = 9.dp).background(colorResource(R.color.transparent), CircleShape)
                            .size(35.dp).padding(8.dp)
                            .debounceClickable(800L, onClick = SearchNavigationAction(listOfCategory, navController, restaurantState, orderTypeState)),
                        tint = colorResource(R.color.white),
                    )
                }
            }

            // The restaurant's logo card at the bottom of the banner
            Card(
                modifier = modifier.padding(start = 20.dp).size(80.dp).align(Alignment.BottomStart),
                shape = CircleShape,
                colors = CardDefaults.cardColors(containerColor = White),
                elevation = CardDefaults.cardElevation(defaultElevation = 5.dp),
            ) {
                // The logo content gets the state holders, not their values, so it reads the
                // restaurant and loading flag itself.
                RestaurantBannerContent(modifier, restaurantState, isLoadingState)
            }
            // The reservation chip appears only when restaurant_booktable equals "yes" ignoring
            // case. Its 40dp bottom padding keeps it above the 18dp strip under the banner image.
            // The click goes to BookingClickAction with the preferences and the booking-sheet,
            // favourite-click and login-dialog flags.
            if (restaurant.restaurant_booktable.equals("yes", ignoreCase = true)) {
                CommonTextViewSize14(
                    modifier = modifier.padding(end = 20.dp, bottom = 40.dp).background(White, RoundedCornerShape(20.dp))
                        .clip(RoundedCornerShape(20.dp)).align(Alignment.BottomEnd)
                        .clickable(onClick = BookingClickAction(myPreferences, showBookingSheetState, isFavouriteClickState, showLoginDialogState))
                        .padding(horizontal = 20.dp, vertical = 8.dp),
                    text = "Make a reservation",
                    fontSize = 12.sp,
                    fontWeight = FontWeight(700),
                    color = Black,
                    fontFamily = gilroyMediumBoldFont,
                )
            }
        }

        // Restaurant name with the business info icon
        Row(
            modifier = modifier.fillMaxWidth().padding(start = 20.dp, top = 10.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name all width left after the icon, so a long name wraps or
            // shrinks while the info icon stays at the end.
            CommonTextViewSize24(
                modifier = modifier.weight(1f).padding(end = 10.dp).shimmerBackground(showShimmer = isLoading),
                text = restaurant.restaurant_name.toNonNullString(),
                fontWeight = FontWeight(400),
                fontFamily = gilroyBoldFont,
            )
            // The icon's contentDescription is empty. Its click is built from the coroutine scope
            // and dialogBusinessInfoState.
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = "",
                modifier = modifier.size(20.dp).clickable(onClick = DialogBusinessInfoLaunch(scope, dialogBusinessInfoState)),
                tint = Grey,
            )
        }

        // Rating, reviews and address
        Row(modifier = modifier.fillMaxWidth().padding(start = 20.dp, top = 8.dp, end = 20.dp)) {
            // The star image has no shimmer, so it stays visible while the texts next to it are
            // loading.
            Image(painter = painterResource(R.drawable.ic_star_filled), contentDescription = null)
            // average_rating is turned into text with toString, so a value of 4.5 shows as "4.5".
            // While loading, the text is empty and only the shimmer box shows.
            CommonTextViewSize14(
                modifier = modifier.padding(horizontal = 4.dp).shimmerBackground(showShimmer = isLoading),
                text = if (isLoading) "" else restaurant.average_rating.toString(),
                fontWeight = FontWeight(500),
                fontFamily = gilroySemiFont,
            )
            // With total_reviews 12 the text is "(12)".
            val reviewsText = if (restaurant.total_reviews.toString() == "") "" else "(" + restaurant.total_reviews + ")"
            // The count is drawn in grey next to the rating, with no space between them.
            CommonTextViewSize14(
                modifier = modifier.shimmerBackground(showShimmer = isLoading),
                text = reviewsText,
                fontWeight = FontWeight(500),
                color = colorResource(R.color.grey_8F8F8A),
                fontFamily = gilroyMediumBoldFont,
            )
            // The 3dp dot separates the reviews from the address. Its extra 8dp top padding lowers
            // it toward the middle of the text line.
            Box(
                modifier = modifier.padding(horizontal = 8.dp).padding(top = 8.dp).size(3.dp)
                    .background(colorResource(R.color.grey_8F8F8A), CircleShape).clip(CircleShape)
            )
            // The location pin has no content description and no click handler.
            Icon(
                painter = painterResource(R.drawable.ic_location_pin),
                contentDescription = null,
                modifier = modifier.padding(end = 3.dp),
                tint = colorResource(R.color.black_1C1C1C),
            )
            // weight(1f) makes the address take the remaining width of the row, and widthIn keeps
            // it at least 70dp wide when the rating texts are long.
            CommonTextViewSize14(
                modifier = modifier.widthIn(min = 70.dp).weight(1f).shimmerBackground(showShimmer = isLoading),
                text = restaurant.street_address.toNonNullString(),
                fontWeight = FontWeight(500),
                fontFamily = gilroyMediumBoldFont,
            )
        }

        // Current status, opening time and allergen info
        Row(modifier = modifier.padding(start = 20.dp, top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The status text is shown as it comes from the restaurant, in green for every value,
            // so "closed" also appears in green.
            CommonTextViewSize16(
                modifier = modifier.shimmerBackground(showShimmer = isLoading),
                text = restaurant.currentStatus.toNonNullString(),
                fontWeight = FontWeight(500),
                color = colorResource(R.color.green_37BD6B),
                fontFamily = gilroySemiFont,
            )
            // When the open time equals "closed" ignoring case, the first dot shrinks to 0dp and
            // the time text becomes empty, so the status runs straight into the second dot.
            val isOpenTimeClosed = restaurant.currentOpenTime.equals("closed", ignoreCase = true)
            Box(
                modifier = modifier.padding(horizontal = 5.dp).padding(top = 8.dp).size(if (isOpenTimeClosed) 0.dp else 3.dp)
                    .background(colorResource(R.color.grey_8F8F8A), CircleShape).clip(CircleShape)
            )
            // weight(1f, false) lets the time text shrink when space is short but does not stretch
            // it. Because of that, the dot and the allergen link follow right after it instead of
            // being pushed to the row's end.
            CommonTextViewSize14(
                modifier = modifier.weight(1f, false).shimmerBackground(showShimmer = isLoading),
                text = if (isOpenTimeClosed) "" else restaurant.currentOpenTime.toNonNullString(),
                fontWeight = FontWeight(500),
                color = colorResource(R.color.grey_8F8F8A),
                fontFamily = gilroyMediumBoldFont,
            )
            // This second dot stays at 3dp even when the open time is hidden.
            Box(
                modifier = modifier.padding(horizontal = 5.dp).padding(top = 8.dp).size(3.dp)
                    .background(colorResource(R.color.grey_8F8F8A), CircleShape).clip(CircleShape)
            )
            // The text is blank while loading so only the shimmer shows.
            CommonTextViewSize14(
                modifier = modifier.padding(end = 20.dp).shimmerBackground(showShimmer = isLoading)
                    .clickable { showAllergenDialogState.value = true },
                text = if (isLoading) "" else "Allergen Info",
                fontWeight = FontWeight(500),
                color = colorResource(R.color.grey_8F8F8A),
                fontFamily = gilroyMediumBoldFont,
                textDecoration = TextDecoration.Underline,
            )
        }

        // Delivery and collection option buttons
        Row(
            modifier = modifier.padding(start = 20.dp, top = 17.dp, end = 20.dp, bottom = 10.dp).heightIn(min = 45.dp)
                .fillMaxWidth().shimmerBackground(showShimmer = isLoading),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Highlighting needs both the selection and the enable flag.
            val selectOption = selectOptionState.intValue
            // selectOption 0 means delivery and 1 means collection. Any other value highlights
            // neither button. With selectOption 0 but delivery disabled, the delivery button stays
            // white.
            val deliveryOn = selectOption == 0 && enableDeliveryState.value
            // For example, selectOption 1 with enableCollectionState true gives a PrimaryColor
            // collection button with white content, while delivery stays white with PrimaryColor
            // content.
            val collectionOn = selectOption == 1 && enableCollectionState.value
            // While loading, neither button is composed; the row keeps its space.
            if (!isLoading) {
                // A disabled button ignores taps, so DeliveryOptionAction runs only while
                // enableDeliveryState is true. The two buttons share the row width equally through
                // their 0.5 weights.
                Button(
                    // The restaurant-close dialog shows dialogTitle, so the delivery message goes there too.
                    onClick = DeliveryOptionAction(validateRestaurantOpeningState, enableDeliveryState, selectOptionState, orderTypeState, restaurantState, dialogTitleState, showRestaurantCloseDialogState),
                    modifier = modifier.weight(0.5f).padding(end = 10.dp),
                    enabled = enableDeliveryState.value,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = if (deliveryOn) PrimaryColor else White, contentColor = if (deliveryOn) White else PrimaryColor),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 5.dp),
                    contentPadding = PaddingValues(vertical = 18.dp),
                ) {
                    // The button's inner layout comes from DeliveryButtonContent, which gets only
                    // the shared modifier.
                    DeliveryButtonContent(modifier)
                }
                // Collection mirrors delivery. It uses its own enable flag and action but the same
                // opening-validation, order-type, restaurant, dialog-title and close-dialog
                // states.
                Button(
                    onClick = CollectionOptionAction(validateRestaurantOpeningState, enableCollectionState, selectOptionState, orderTypeState, restaurantState, dialogTitleState, showRestaurantCloseDialogState),
                    modifier = modifier.weight(0.5f).padding(start = 10.dp),
                    enabled = enableCollectionState.value,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = if (collectionOn) PrimaryColor else White, contentColor = if (collectionOn) White else PrimaryColor),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 5.dp),
                    contentPadding = PaddingValues(vertical = 18.dp),
                ) {
                    // CollectionButtonContent likewise gets only the shared modifier.
                    CollectionButtonContent(modifier)
                }
            }
        }

        // Estimated time and minimum order for the selected order type
        val orderType = orderTypeState.value
        // orderTypeState is a non-null String, so the row appears for any non-empty value. An
        // unknown type such as "dine_in" still adds the padded row, but with nothing inside.
        if (orderType.toNonNullString() != "") {
            // Both columns use weight 0.5, and weight is shared out relative to the total weight.
            // So when only the time column is composed, for example for pickup, it takes the full
            // row width.
            Row(
                modifier = modifier.padding(start = 20.dp, end = 20.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only "delivery" and "pickup" produce text, e.g. delivery with estimate_time 30
                // gives "30 Min".
                val get_delivery_time = when (orderType) {
                    "delivery" -> "${restaurant.estimate_time} Min"
                    "pickup" -> "${restaurant.pickup_estimate_time} Min"
                    else -> ""
                }
                // get_delivery_time is empty only for order types other than "delivery" and
                // "pickup". For those two, the "Min" suffix is added even when the estimate is
                // missing.
                if (get_delivery_time != "") {
                    // This column stacks the time value over its label, both centred horizontally.
                    Column(modifier = modifier.padding(end = 10.dp).weight(0.5f), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The estimate is drawn in black in the semi-bold font.
                        CommonTextViewSize14(modifier = modifier.fillMaxWidth(), text = get_delivery_time, color = Black, fontFamily = gilroySemiFont)
                        // Only "delivery" or "pickup" can reach this line, so every non-delivery
                        // case here is pickup, shown as "Collection Time".
                        val get_estimate_text = if (orderType == "delivery") "Delivery Time" else "Collection Time"
                        // The label is drawn smaller (12sp) and in grey under the value.
                        CommonTextViewSize14(modifier = modifier.fillMaxWidth(), text = get_estimate_text, fontSize = 12.sp, color = Grey, fontFamily = gilroyMediumBoldFont)
                    }
                }
                // Shown only for delivery with minimum_order above zero, e.g. "£10.0".
                if (orderType == "delivery" && restaurant.minimum_order > 0.0f) {
                    // This column takes the other half of the row when both columns are shown,
                    // because both have weight 0.5.
                    Column(modifier = modifier.padding(start = 10.dp).weight(0.5f), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The Float is appended without formatting, so 7.5 shows as "7.5" rather
                        // than "7.50", and a whole amount keeps its ".0".
                        CommonTextViewSize14(modifier = modifier.fillMaxWidth(), text = myPreferences.currencySymbol() + restaurant.minimum_order, color = Black, fontFamily = gilroySemiFont)
                        // The label under the amount is a fixed string that is never blanked,
                        // unlike the allergen link.
                        CommonTextViewSize14(modifier = modifier.fillMaxWidth(), text = "Min. Order", fontSize = 12.sp, color = Grey, fontFamily = gilroyMediumBoldFont)
                    }
                }
            }
        }
    }
}
