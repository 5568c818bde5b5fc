/*
 * Loads one order by id through the view model and shows its tracking screen. A response effect
 * copies a successful result into remembered state: the detail, a numeric status from
 * orderStatusCode, and the timeline labels, which differ for delivery and collection orders.
 * TimelineItem draws each label against that status code. The helpers below turn the order into
 * the OrderHistory form that the review and order-help routes carry as URI-encoded JSON.
 */
package com.alvarix.ui.track_order

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.model.OrderHistory
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Green
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.currencySymbol
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One order's tracking: its status card, items, address or collection map, timeline and help.
 * Status codes: 0 placed, 1 accepted, 2 preparing, 3 collected, 4 on the way, 5 delivered, 6 rejected.
 */
@Composable
fun TrackOrderScreen(navController: NavController, orderId: String, baseViewModel: BaseViewModel = hiltViewModel()) {
    val trackOrder by baseViewModel.trackOrder.observeAsState()
    // Starts as an empty detail, and the body below shows content only once a loaded order has an
    // id above 0.
    val orderDetail = remember { mutableStateOf(HistoryOrderDetail()) }
    val currentStatus = remember { mutableIntStateOf(0) }
    val preparationTime = remember { mutableStateOf("") }
    val showReviewScreen = remember { mutableStateOf(false) }
    val isShowCartItem = remember { mutableStateOf(false) }
    val timeLineIndicatorList = remember { mutableStateListOf<String>() }
    // Fetches the order again whenever orderId changes.
    LaunchedEffect(orderId) { baseViewModel.callTrackOrder(orderId) }
    // Runs on each new response. Loading, error or empty-data results leave the last shown order
    // in place.
    LaunchedEffect(trackOrder) {
        val detail = trackOrder?.data
        if (trackOrder?.status == Status.SUCCESS && detail != null) {
            // The order type is compared ignoring case, so "Delivery" counts as delivery too.
            val delivery = detail.order_type.equals("delivery", true)
            orderDetail.value = detail
            currentStatus.intValue = orderStatusCode(detail.status, delivery)
            // The estimate shows once the restaurant has accepted the order.
            preparationTime.value = if (currentStatus.intValue == 0) "" else detail.preparation.toNonNullString()
            // Cleared first so that a later response replaces the labels instead of adding to
            // them. Delivery orders get five steps and collection orders four.
            timeLineIndicatorList.clear()
            timeLineIndicatorList.addAll(
                listOf("Order placed", "Order accepted", "Preparing your order") +
                    if (delivery) listOf("On the way", "Delivered") else listOf("Collected")
            )
        }
    }
    // showReviewScreen is a one-shot trigger set from the content. It is reset before navigating,
    // so coming back to this screen doesn't open the review again.
    LaunchedEffect(showReviewScreen.value) {
        if (showReviewScreen.value) {
            showReviewScreen.value = false
            // The order travels in the route as JSON, URI-encoded so that characters such as
            // slashes in it don't split the path.
            navController.navigate(NavigationItem.WriteReviewScreen.route + "/" + Uri.encode(Gson().toJson(orderDetail.value.toOrderHistory())))
        }
    }
    // Uses the first cart line's restaurant image; with no lines the URL is null.
    val painter = rememberAsyncImagePainter(orderDetail.value.cart_view?.firstOrNull()?.restaurant?.image_url)
    Column(modifier = Modifier.fillMaxSize().background(OffWhite)) {
        Box(modifier = Modifier.background(White)) {
            HeaderViewWithCenterTitleAndBack(modifier = Modifier.padding(horizontal = 8.dp), title = "Track Order", onBackClick = { navController.popBackStack() })
        }
        if (trackOrder?.status == Status.ERROR) {
            CommonTextViewSize14(modifier = Modifier.padding(20.dp), text = trackOrder?.message.toNonNullString())
        } else if (orderDetail.value.id > 0) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                item {
                    // The MutableState holders themselves are passed rather than their values, so
                    // the content reads and changes the same state, for example setting
                    // showReviewScreen.
                    TrackOrderItemContent(
                        Modifier, currentStatus, orderDetail, showReviewScreen, preparationTime, painter, navController,
                        MyApp.prefs.currencySymbol(), isShowCartItem, timeLineIndicatorList,
                    )(this)
                }
            }
        }
    }
    // Drawn after the column, so the loader lies over the screen instead of replacing it.
    if (trackOrder?.status == Status.LOADING) {
        LoadingUiComponent()
    }
}

/**
 * Maps the backend's status text, ignoring case, to the codes listed in the screen's doc.
 * "completed" lands on each timeline's last step, 5 for delivery and 3 for collection, and null or
 * unknown text gives 0.
 */
internal fun orderStatusCode(status: String?, delivery: Boolean): Int = when (status?.lowercase()) {
    "accepted" -> 1
    "preparing", "ready" -> 2
    "collected" -> 3
    "on_the_way" -> 4
    "delivered" -> 5
    "completed" -> if (delivery) 5 else 3
    "failed", "rejected", "cancelled" -> 6
    else -> 0
}

/** True once the time given as "yyyy-MM-dd hh:mm aaa" (an order's date and time, as the chat reads them) has passed; false when it can't be read. */
fun isOrderRunningLate(dateTime: String): Boolean = try {
    // The pattern uses a 12-hour clock with an AM/PM marker, read in the device locale. Any parse
    // failure, including a null result, falls into the catch.
    SimpleDateFormat("yyyy-MM-dd hh:mm aaa", Locale.getDefault()).parse(dateTime)!!.before(Date())
} catch (e: Exception) {
    false
}

/** The order as the order chat and the review screen read it; its restaurant is the one on its lines. */
fun HistoryOrderDetail.toOrderHistory() = OrderHistory(
    id = id, order_type = order_type, status = status, delivery_date = delivery_date,
    restaurant = cart_view?.firstOrNull()?.restaurant, cart_view = cart_view,
)

/** The order chat about this order (no restaurant message yet). */
fun orderHelpRoute(order: HistoryOrderDetail) =
    NavigationItem.OrderHelpChat.route + "?RESTAURANT_CHAT_MESSAGE=&ORDER_HISTORY=" + Uri.encode(Gson().toJson(order.toOrderHistory()))

/**
 * One step of the timeline: a dot (green once the order reached it) joined to the next step's dot,
 * then the step's name. Delivery's steps have no "collected" (3), so its on the way (4) and
 * delivered (5) are steps 3 and 4.
 */
@Composable
fun TimelineItem(text: String, currentStatus: Int, index: Int, isLast: Boolean) {
    // For a delivery order that is on the way (code 4), the limit becomes 3, so steps 0 to 3 turn
    // green. A collected order (code 3) keeps 3 and fills all four of its steps.
    val reached = index <= if (currentStatus > 3) currentStatus - 1 else currentStatus
    val color = if (reached) Green else Outline_grey
    Row {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier.size(16.dp).background(color, CircleShape))
            if (!isLast) {
                // The connector takes this step's colour and is left out after the last step.
                Box(modifier = Modifier.width(2.dp).height(30.dp).background(color))
            }
        }
        CommonTextViewSize14(
            modifier = Modifier.padding(start = 12.dp),
            text = text,
            color = if (reached) MateBlack else Grey,
            fontWeight = if (reached) FontWeight.W600 else FontWeight.W500,
        )
    }
}
