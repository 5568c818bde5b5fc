package com.alvarix.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.OrderHistoryList
import com.alvarix.utils.Status

/** Fetches the user's latest orders (type: how many) once per entry; reports (true, orders) or (false, null) on each recomposition. */
@Composable
fun GetOrderList(baseViewModel: BaseViewModel, type: String, onResult: (Boolean, OrderHistoryList?) -> Unit) {
    val getOrder by baseViewModel.getOrder.observeAsState()
    LaunchedEffect(Unit) {
        baseViewModel.callGetLastOrders(type, "1", MyApp.ourInstance.myPreferences.getLoggedInUser()?.id.toString())
    }
    when (getOrder?.status) {
        Status.SUCCESS -> onResult(true, getOrder?.data)
        Status.ERROR -> onResult(false, null)
        else -> {}
    }
}
