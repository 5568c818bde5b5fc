/*
 * Asks the base view model for one order's detail and shows it as a receipt under a header with a
 * back button. A successful result is copied into a remembered HistoryOrderDetail, so the receipt
 * keeps the last good detail while later results arrive. An error result shows its message in
 * place of the receipt, and a loading result adds the loading component.
 */
package com.alvarix.ui.order_receipt

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.currencySymbol

/** One order's receipt, from the backend's order detail. */
@Composable
fun OrderReceiptScreen(navController: NavController, orderId: String, baseViewModel: BaseViewModel = hiltViewModel()) {
    val detail by baseViewModel.trackOrder.observeAsState()
    // The receipt is drawn only while this held detail's id is above 0, so nothing shows before a
    // successful result fills it.
    val orderDetail = remember { mutableStateOf(HistoryOrderDetail()) }
    // Keyed on orderId, the call runs once per order id and not on each recomposition.
    LaunchedEffect(orderId) { baseViewModel.callTrackOrder(orderId) }
    // This runs for each new observed result. Loading and error results leave the held detail as
    // it was.
    LaunchedEffect(detail) {
        detail?.data?.takeIf { detail?.status == Status.SUCCESS }?.let { orderDetail.value = it }
    }
    Column(modifier = Modifier.fillMaxSize().background(OffWhite)) {
        Box(modifier = Modifier.background(White)) {
            HeaderViewWithCenterTitleAndBack(modifier = Modifier.padding(horizontal = 8.dp), title = "Receipt", onBackClick = { navController.popBackStack() })
        }
        // An error result wins over the held detail, so an earlier success is hidden once an error
        // arrives.
        if (detail?.status == Status.ERROR) {
            CommonTextViewSize14(modifier = Modifier.padding(20.dp), text = detail?.message.toNonNullString())
        } else if (orderDetail.value.id > 0) {
            LazyColumn {
                // The MutableState itself is passed, not its current value.
                item { OrderReceiptItem(Modifier, MyApp.prefs.currencySymbol(), orderDetail, navController) }
            }
        }
    }
    // This is emitted after the column, while the call is pending, alongside whatever the column
    // shows.
    if (detail?.status == Status.LOADING) {
        LoadingUiComponent()
    }
}
