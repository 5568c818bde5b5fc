/*
 * Shows the upcoming orders from the view model's paging flow in a lazy list and tells the caller
 * whether the list is empty and whether a further page is loading. Each row opens the tracking
 * route with the order's id appended.
 */
package com.alvarix.ui.order_history

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.theme.PrimaryColor

/** The active orders, page by page; a tap opens the order's tracking. Reports while a further page loads. */
@Composable
fun UpcomingOrderList(navController: NavHostController, onEmpty: (Boolean) -> Unit, onLoading: (Boolean) -> Unit) {
    val orders = hiltViewModel<OrderHistoryViewModel>().upcomingOrderFlow.collectAsLazyPagingItems()
    ReportEmpty(orders, onEmpty)
    // This is true only while the append load state is Loading. Keying the effect on it calls
    // onLoading once per change, not on every recomposition.
    val appending = orders.loadState.append is LoadState.Loading
    LaunchedEffect(appending) { onLoading(appending) }
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // The placeholder shows only during a refresh with no items yet. A refresh over rows
        // already shown keeps those rows.
        if (orders.loadState.refresh is LoadState.Loading && orders.itemCount == 0) {
            item(content = UpcomingOrderShimmerItems)
        }
        items(orders.itemCount) { index ->
            val order = orders[index] ?: return@items
            // An order with id 42 opens the tracking route followed by "/42".
            OrderHistoryItem(order, onClick = { navController.navigate(NavigationItem.TRACK_ORDER.route + "/" + order.id) }) {
                CommonTextViewSize14(text = "Track order", color = PrimaryColor, fontWeight = FontWeight.W600, textDecoration = TextDecoration.Underline)
            }
        }
    }
}

/** A placeholder row while the first page loads. */
@Composable
fun UpcomingOrderShimmer() = PreviousOrderShimmer()
