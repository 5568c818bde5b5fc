/*
 * Renders the paged order history from OrderHistoryViewModel as a lazy list of cards. Each card is
 * drawn by OrderHistoryItem with Receipt and Re-order links. A shimmer row stands in while the
 * first page loads, and ReportEmpty tells the caller when a finished load came back empty. Actions
 * reach the caller through onAction with a code: 2 on a card tap, which also opens tracking, and 1
 * on Re-order. The caller decides what those codes do.
 */
package com.alvarix.ui.order_history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.model.OrderHistory
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.e1e1e1
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.debounceClickable
import com.alvarix.utils.shimmerBackground

/**
 * The completed orders, page by page. A tap selects the order (type 2) and opens its tracking page,
 * "Re-order" hands it back as type 1, "Receipt" opens its receipt.
 */
@Composable
fun PreviousOrderList(navController: NavHostController, onEmpty: (Boolean) -> Unit, onAction: (Int, OrderHistory) -> Unit) {
    // hiltViewModel scopes the view model to the current navigation entry, so the paged flow
    // survives recomposition.
    val orders = hiltViewModel<OrderHistoryViewModel>().orderHistoryFlow.collectAsLazyPagingItems()
    ReportEmpty(orders, onEmpty)
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // The placeholder shows only for a first load with nothing in the list; a refresh over
        // loaded items keeps them visible.
        if (orders.loadState.refresh is LoadState.Loading && orders.itemCount == 0) {
            item(content = PreviousOrderShimmerItems)
        }
        // Reading orders[index] is what lets Paging fetch further pages as the list scrolls. A
        // null placeholder renders nothing.
        items(orders.itemCount) { index ->
            val order = orders[index] ?: return@items
            // onAction runs before navigate, so the caller sees the selected order before tracking
            // opens.
            OrderHistoryItem(order, onClick = {
                onAction(2, order)
                navController.navigate(NavigationItem.TRACK_ORDER.route + "/" + order.id)
            }) {
                // Opens the receipt route for this order's id. The debounced click guards against
                // a double tap pushing it twice.
                CommonTextViewSize14(
                    modifier = Modifier.debounceClickable { navController.navigate(NavigationItem.RECEIPT.route + "/" + order.id) },
                    text = "Receipt", color = PrimaryColor, fontWeight = FontWeight.W600, textDecoration = TextDecoration.Underline,
                )
                // Re-order does not navigate here; it only hands the order to the caller with code
                // 1.
                CommonTextViewSize14(
                    modifier = Modifier.padding(start = 20.dp).debounceClickable { onAction(1, order) },
                    text = "Re-order", color = PrimaryColor, fontWeight = FontWeight.W600, textDecoration = TextDecoration.Underline,
                )
            }
        }
    }
}

/** Tells the tab whether the loaded list is empty, so it can show its empty view. */
@Composable
internal fun ReportEmpty(orders: LazyPagingItems<OrderHistory>, onEmpty: (Boolean) -> Unit) {
    // Empty means the refresh finished and produced no items. While loading or after an error this
    // is false, so a failed first load does not report empty.
    val empty = orders.loadState.refresh is LoadState.NotLoading && orders.itemCount == 0
    // Keyed on the flag, so onEmpty fires on first composition and then only when the value flips.
    LaunchedEffect(empty) { onEmpty(empty) }
}

/** One order: the restaurant's logo and name, the order number, items and date, its status and the actions. */
@Composable
internal fun OrderHistoryItem(order: OrderHistory, onClick: () -> Unit, actions: @Composable () -> Unit) {
    // The outer padding acts as a margin outside the white card and the tap area. The inner
    // padding pads the content inside them.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 6.dp)
            .background(White, RoundedCornerShape(10.dp))
            .fillMaxWidth()
            .debounceClickable(onClick = onClick)
            .padding(15.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The app logo shows while the image loads and when loading fails.
            AsyncImage(
                model = order.restaurant?.image_url,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.app_logo1),
                error = painterResource(R.drawable.app_logo1),
                modifier = Modifier.size(50.dp).clip(CircleShape).background(e1e1e1, CircleShape),
            )
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                CommonTextViewSize16(text = order.restaurant?.restaurant_name.toNonNullString(), fontWeight = FontWeight.W500, fontFamily = gilroySemiFont)
                CommonTextViewSize14(text = "Order No. ${order.order_number.toNonNullString()}", color = Grey)
                // Counts quantities, not lines: lines of 2 and 1 give "3 items", and a null
                // cart_view gives 0.
                CommonTextViewSize14(text = "${order.cart_view?.sumOf { it.quantity } ?: 0} items | ${order.delivery_date.toNonNullString()}", color = Grey)
            }
        }
        Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            CommonTextViewSize14(
                modifier = Modifier.weight(1f),
                text = order.status.toNonNullString().replace('_', ' ').replaceFirstChar { it.uppercase() },
                fontWeight = FontWeight.W600,
            )
            // The weighted status takes the remaining width, which pushes the actions to the row's
            // end.
            actions()
        }
    }
}

/** A placeholder row while the first page loads. */
@Composable
fun PreviousOrderShimmer() {
    // Matches OrderHistoryItem's card padding, shape and 50dp avatar, so the list does not jump
    // when real rows replace it.
    Row(modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp).fillMaxWidth().background(White, RoundedCornerShape(10.dp)).padding(15.dp)) {
        Box(modifier = Modifier.size(50.dp).clip(CircleShape).shimmerBackground())
        Column(modifier = Modifier.padding(start = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The two bars stand in for the name and the order-number lines.
            Box(modifier = Modifier.width(150.dp).height(14.dp).shimmerBackground())
            Box(modifier = Modifier.width(100.dp).height(12.dp).shimmerBackground())
        }
    }
}
