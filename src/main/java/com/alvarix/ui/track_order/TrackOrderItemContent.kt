/*
 * Builds the body of one order-tracking list item from shared Compose state. TrackOrderItemContent
 * takes state handles from its caller, and its invoke function emits a fixed sequence of cards: a
 * status banner chosen by currentStatus, an order summary with a collapsible item list, a delivery
 * or collection address card, an optional note card, a timeline and a help button. The state
 * handles are the only channel between this code and its caller. Reading them recomposes the item,
 * and the click handlers write two of them back: the review flag and the cart toggle. Order data
 * is read through orderDetail.value each time, so a new HistoryOrderDetail redraws every section.
 */
package com.alvarix.ui.track_order

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.Red
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroyBoldFont
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.debounceClickable
import com.alvarix.ui.common_widget.format
import com.alvarix.utils.formatTimestampZulu
import coil.compose.AsyncImagePainter
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

/**
 * Holds the state handles and display values for one tracked order. Nothing is copied: each
 * MutableState is read and written in place. The same modifier is the starting point of almost
 * every child element below, so whatever the caller puts in it is applied again to each of those
 * elements, not only to the item as a whole.
 */
internal class TrackOrderItemContent(
    private val modifier: Modifier,
    private val currentStatus: MutableIntState,
    private val orderDetail: MutableState<HistoryOrderDetail>,
    private val showReviewScreen: MutableState<Boolean>,
    private val preparationTime: MutableState<String>,
    private val painter: AsyncImagePainter,
    private val navController: NavController,
    private val currency: String,
    private val isShowCartItem: MutableState<Boolean>,
    private val timeLineIndicatorList: SnapshotStateList<String>
) {
    /**
     * As an operator, the instance is called like a function with the lazy item scope. It emits
     * its sections top to bottom in the order written, and each one reads the current state, so
     * any change to a handle recomposes the affected parts.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The banner has three branches. Status 6 gives the red card, 3 and 5 give the green
        // completed card, and every other value gives the time card. Because intValue is read
        // here, a change of status swaps the banner on the next recomposition.
        when (currentStatus.intValue) {
            6 -> {
                Card(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 6.dp, end = 20.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.red_FC353A)),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    // Receives the state handle itself, not its value, so the reason text follows
                    // later updates to orderDetail.
                    TrackOrderRejectedReasonContent(modifier, orderDetail)
                }
            }
            // Statuses 3 and 5 share this green layout. Only the headline text and nothing else
            // depends on which of the two it is.
            3, 5 -> {
                Column(
                    modifier = modifier
                        .padding(start = 20.dp, top = 6.dp, end = 20.dp)
                        .background(
                            colorResource(id = R.color.green_36B98A),
                            RoundedCornerShape(10.dp)
                        )
                        .padding(15.dp)
                ) {
                    Row(
                        modifier = modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets the text column take all the width left over after the
                        // fixed 50dp image, which pushes the image to the right edge.
                        Column(modifier = modifier.weight(1f)) {
                            // For example, status 5 shows "Delivered" and status 3 shows
                            // "Collected". This branch is only reached for those two values, so
                            // nothing else can arrive here.
                            val text = if (currentStatus.intValue == 5)
                                "Delivered"
                            else
                                "Collected"
                            CommonTextViewSize16(
                                text = text,
                                color = White,
                                fontWeight = FontWeight.W500,
                                fontFamily = gilroyMediumBoldFont,
                                textAlign = TextAlign.Start
                            )

                            CommonTextViewSize16(
                                text = "Enjoy your food!",
                                color = White,
                                fontWeight = FontWeight.W500,
                                lineHeight = 18.sp,
                                fontFamily = gilroyBoldFont,
                                textAlign = TextAlign.Start,
                                modifier = modifier.padding(top = 21.dp)
                            )
                        }

                        Image(
                            modifier = modifier
                                .size(50.dp),
                            painter = painterResource(id = R.mipmap.img_order_deliverd),
                            contentDescription = null
                        )
                    }
                    // Modifier order matters in this chain. The background and clip come first, so
                    // both the fill and the ripple take the pill shape. The clickable comes before
                    // the padding, so the whole padded pill is the tap target, not just the text
                    // and icon.
                    Row(
                        modifier = modifier
                            .padding(top = 23.dp)
                            .background(
                                colorResource(id = R.color.green_309F77),
                                RoundedCornerShape(50.dp)
                            )
                            .clip(RoundedCornerShape(50.dp))
                            .clickable {
                                // Only sets the flag to true. The caller owns this state and
                                // decides what to show, and nothing in this class sets it back to
                                // false.
                                showReviewScreen.value = true
                            }
                            .padding(horizontal = 30.dp, vertical = 7.dp)
                            .align(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CommonTextViewSize16(
                            text = "Leave a review",
                            color = White,
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp,
                            fontFamily = gilroyBoldFont,
                            textAlign = TextAlign.Start
                        )

                        Icon(
                            modifier = modifier
                                .padding(start = 14.dp)
                                .size(25.dp),
                            painter = painterResource(id = R.drawable.ic_chat_favorite),
                            tint = White,
                            contentDescription = null
                        )
                    }
                }
            }
            else -> {
                // The date and the preparation value are joined with one space into a single
                // string, e.g. "A" and "B" become "A B". In a Kotlin string template, a null field
                // would show up as the text "null".
                val isOrderRunningLate =
                    isOrderRunningLate("${orderDetail.value.delivery_date} ${orderDetail.value.preparation}")
                // The comparison ignores case, so "Delivery" and "DELIVERY" also count as delivery
                // orders.
                val isOrderDelivery =
                    orderDetail.value.order_type.equals("delivery", true)
                Card(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 6.dp, end = 20.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = colorResource(
                            id = if (isOrderRunningLate && isOrderDelivery) R.color.orange_FF8100
                            else R.color.blue_007ED9
                        )
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    // The late flag computed above is passed down, so the card text and the card
                    // colour come from the same check. The orange colour also needs the order to
                    // be a delivery.
                    TrackOrderTimeContent(modifier, isOrderRunningLate, preparationTime, orderDetail)
                }
            }
        }

        // Summary card. The outer padding sets the margin, the background paints the white rounded
        // panel, and the inner padding sets the space between the panel edge and its content.
        Column(
            modifier = modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .background(White, RoundedCornerShape(10.dp))
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 16.dp)
        ) {
            // A 68dp circular card with a 5dp elevation, centred over the summary. It frames the
            // logo drawn from the painter.
            Card(
                modifier = modifier
                    .size(68.dp)
                    .align(Alignment.CenterHorizontally),
                shape = CircleShape,
                colors = CardDefaults.cardColors(containerColor = White),
                elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
            ) {
                // Gets the already-built painter and the navController. Any loading or navigation
                // for the logo happens inside that content, not here.
                TrackOrderLogoContent(modifier, painter, navController, orderDetail)
            }

            Row(
                modifier = modifier.padding(top = 13.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The restaurant name comes from the first cart entry only. If cart_view is null
                // or empty, the safe-call chain yields null before toNonNullString. The click
                // handler is a TrackOrderNavigateToRestaurantAlt instance built from the same
                // navController and order state, and it is wrapped by debounceClickable with 800L.
                CommonTextViewSize16(
                    modifier = modifier
                        .weight(1f)
                        .debounceClickable(800L, onClick = TrackOrderNavigateToRestaurantAlt(navController, orderDetail)),
                    text = orderDetail.value.cart_view?.firstOrNull()?.restaurant?.restaurant_name.toNonNullString(),
                    fontWeight = FontWeight.W500,
                    lineHeight = 18.sp,
                    fontFamily = gilroySemiFont,
                    textAlign = TextAlign.Start
                )

                // The charity amount is added to the grand total before formatting, and the
                // currency string is put in front. For example, 20.0 + 1.5 gives 21.5, which is
                // formatted and then prefixed.
                CommonTextViewSize16(
                    text = currency + (orderDetail.value.order_grand_total + orderDetail.value.charity_amount).format(),
                    fontWeight = FontWeight.W500,
                    lineHeight = 18.sp,
                    fontFamily = gilroyMediumBoldFont
                )
            }

            Row(
                modifier = modifier.padding(top = 27.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    modifier = modifier.size(24.dp),
                    painter = painterResource(id = R.drawable.ic_track_order),
                    tint = Red,
                    contentDescription = "Order No"
                )

                CommonTextViewSize16(
                    modifier = modifier.padding(start = 12.dp),
                    text = "Order No. ${orderDetail.value.id}",
                    fontWeight = FontWeight.W500,
                    fontFamily = gilroyMediumBoldFont
                )
            }

            Row(
                modifier = modifier
                    .padding(top = 27.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A local count, worked out again on every recomposition of this row. For example,
                // entries with quantities 2 and 3 give "5 items". A null cart_view leaves the
                // count at 0.
                var totalItems: Int = 0
                orderDetail.value.cart_view?.forEach {
                    totalItems += it.quantity
                }
                CommonTextViewSize14(
                    text = "$totalItems items",
                    color = colorResource(id = R.color.grey_8F8F8A),
                    fontWeight = FontWeight.W500,
                    fontFamily = gilroyMediumBoldFont
                )

                // Dot separator between item count and order date
                Box(
                    modifier = modifier
                        .padding(start = 6.dp)
                        .size(4.dp)
                        .background(colorResource(id = R.color.grey_8F8F8A), CircleShape)
                )

                // The pattern follows Java date-pattern syntax: the quotes keep the pipe as
                // literal text, hh is the 12-hour clock and a is the AM/PM marker. The weight lets
                // the date fill the space between the dot and the toggle pill.
                CommonTextViewSize14(
                    modifier = modifier
                        .padding(start = 5.dp)
                        .weight(1f),
                    text = formatTimestampZulu(orderDetail.value.created, "dd MMM yyyy '|' hh:mm a")
                        .toNonNullString(),
                    color = colorResource(id = R.color.grey_8F8F8A),
                    fontWeight = FontWeight.W500,
                    fontFamily = gilroyMediumBoldFont,
                    textAlign = TextAlign.Start
                )

                // Toggle pill. Its label and the list below both read isShowCartItem, so one tap
                // flips the label and the animation together.
                CommonTextViewSize14(
                    modifier = modifier
                        .border(1.dp, MateBlack, RoundedCornerShape(20.dp))
                        .clip(RoundedCornerShape(20.dp))
                        .clickable {
                            // Flips the shared flag. The caller owns it, so the open or closed
                            // state lasts as long as the caller keeps it.
                            isShowCartItem.value = !isShowCartItem.value
                        }
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    text = if (isShowCartItem.value) "Hide" else "View Order",
                    lineHeight = 12.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = gilroyMediumBoldFont
                )
            }

            // Expanding starts from zero height and grows from the top edge. Collapsing shrinks
            // back to zero with the default tween, so the rows below slide rather than jump.
            AnimatedVisibility(
                visible = isShowCartItem.value,
                enter = expandVertically(expandFrom = Alignment.Top, initialHeight = { 0 }),
                exit = shrinkVertically(animationSpec = tween(), targetHeight = { 0 })
            ) {
                Column(modifier = modifier.fillMaxWidth()) {
                    // One line per cart entry, in list order, e.g. quantity 2 of "Burger" gives "2
                    // x Burger". A null cart_view leaves the column empty.
                    orderDetail.value.cart_view?.forEach { cart ->
                        Text(text = "${cart.quantity} x ${cart.menu_name.toNonNullString()}")
                    }
                }
            }
        }

        // Delivery orders get a plain address card. Any other order type, including a null one,
        // falls through to the collection card with the restaurant map.
        if (orderDetail.value.order_type.toNonNullString()
                .equals("delivery", true)
        ) {
            Column(
                modifier = modifier
                    .padding(horizontal = 20.dp)
                    .background(White, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 16.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        modifier = modifier.size(width = 12.dp, height = 17.dp),
                        painter = painterResource(id = R.drawable.ic_location_filled),
                        tint = Red,
                        contentDescription = "Delivery Address"
                    )
                    CommonTextViewSize16(
                        modifier = modifier.padding(start = 12.dp),
                        text = "Delivery Address",
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp,
                        fontFamily = gilroySemiFont
                    )
                }
                CommonTextViewSize14(
                    modifier = modifier.padding(top = 19.dp),
                    text = orderDetail.value.address.toNonNullString(),
                    color = colorResource(id = R.color.grey_8F8F8A),
                    fontWeight = FontWeight.W500,
                    fontFamily = gilroyMediumBoldFont
                )
            }
        } else {
            // This column has only top padding, so the map reaches the left, right and bottom
            // edges of the white panel. The text rows add their own 15dp horizontal padding for
            // that reason.
            Column(
                modifier = modifier
                    .padding(horizontal = 20.dp)
                    .background(White, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            ) {
                Row(
                    modifier = modifier.padding(horizontal = 15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = modifier.size(width = 12.dp, height = 17.dp),
                        painter = painterResource(id = R.drawable.ic_location_filled),
                        tint = Red,
                        contentDescription = "Collection Address"
                    )
                    CommonTextViewSize16(
                        modifier = modifier.padding(start = 12.dp),
                        text = "Collection Address",
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp,
                        fontFamily = gilroySemiFont
                    )
                }
                CommonTextViewSize14(
                    modifier = modifier.padding(start = 15.dp, top = 19.dp, end = 15.dp),
                    text = orderDetail.value.cart_view?.firstOrNull()?.restaurant?.street_address.toNonNullString(),
                    color = colorResource(id = R.color.grey_8F8F8A),
                    fontWeight = FontWeight.W500,
                    fontFamily = gilroyMediumBoldFont
                )
                // A fixed 180dp box, so the map keeps its height no matter how long the address
                // text above it is.
                Box(
                    modifier = modifier
                        .padding(top = 18.dp)
                        .height(180.dp)
                        .fillMaxWidth()
                ) {
                    // As with the name above, only the first cart entry's restaurant is used for
                    // the address, the coordinates and the marker title.
                    val restaurant = orderDetail.value.cart_view?.firstOrNull()?.restaurant
                    // Each coordinate string is parsed on its own, and a null or unparseable value
                    // falls back to 0.0. For example, "51.5" becomes 51.5, while "abc" becomes
                    // 0.0.
                    val position = LatLng(restaurant?.sourcelatitude?.toDoubleOrNull() ?: 0.0, restaurant?.sourcelongitude?.toDoubleOrNull() ?: 0.0)
                    // Remembered, so camera state survives recomposition of this item. It looks at
                    // the restaurant, which the marker shows.
                    val cameraPositionState = rememberCameraPositionState { this.position = CameraPosition.fromLatLngZoom(position, 15f) }
                    // The bottom corners are clipped at 10dp to match the panel's rounded
                    // background, and the top corners stay square under the address text. The
                    // MarkerState is built inline from the current position, while the remembered
                    // camera keeps the position it started with.
                    GoogleMap(
                        modifier = modifier
                            .fillMaxWidth()
                            .height(180.dp)
                            .clip(RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp)),
                        cameraPositionState = cameraPositionState,
                        uiSettings = MapUiSettings(compassEnabled = false, zoomControlsEnabled = false)
                    ) { Marker(state = MarkerState(position), title = restaurant?.restaurant_name) }
                }
            }
        }

        // The note card appears only when the description is not empty after toNonNullString.
        if (orderDetail.value.order_description.toNonNullString() != "") {
            // The same text gets a different heading: delivery orders read "Delivery Instructions"
            // and all other types read "Order Note".
            val title = if (orderDetail.value.order_type.equals("delivery", true))
                "Delivery Instructions"
            else
                "Order Note"
            Column(
                modifier = modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 12.dp)
                    .background(White, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 16.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CommonTextViewSize16(
                        modifier = modifier,
                        text = title,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp,
                        fontFamily = gilroySemiFont
                    )
                }
                CommonTextViewSize14(
                    modifier = modifier.padding(top = 19.dp),
                    text = orderDetail.value.order_description.toNonNullString(),
                    color = colorResource(id = R.color.grey_8F8F8A),
                    fontWeight = FontWeight.W500,
                    fontFamily = gilroyMediumBoldFont
                )
            }
        }

        // The timeline is left out for status 6, the same value that selects the red banner above.
        if (currentStatus.intValue != 6) {
            Column(
                modifier = modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 12.dp)
                    .background(White, RoundedCornerShape(10.dp))
                    .padding(horizontal = 15.dp, vertical = 25.dp)
            ) {
                // Each entry receives the live status, its own index and a last-entry flag. For
                // example, with four entries only index 3 gets true. The list is a
                // SnapshotStateList, so adding or removing entries recomposes this column.
                timeLineIndicatorList.forEachIndexed { index, item ->
                    TimelineItem(
                        item,
                        currentStatus.intValue,
                        index,
                        index == timeLineIndicatorList.size - 1
                    )
                }
            }
        }

        // The route is built from orderDetail.value at the moment of the tap, so it uses the order
        // data current then, not the data from when the button was first drawn.
        Button(
            onClick = { navController.navigate(orderHelpRoute(orderDetail.value)) },
            modifier = modifier
                .padding(horizontal = 20.dp, vertical = 32.dp)
                .fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 14.dp)
        ) { TrackOrderHelpButtonContent(modifier) }
    }
}
