package com.alvarix.ui.online_basket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import com.alvarix.base.BaseViewModel

/** Empties the user's basket on the backend once; onDismiss runs when the backend has answered. */
@Composable
fun DeleteCartOnline(model: BaseViewModel, onDismiss: () -> Unit) {
    val deleteCart by model.deleteCart.observeAsState()
    // An answer left from an earlier call is not this call's.
    val earlier = remember { model.deleteCart.value }
    LaunchedEffect(Unit) { model.deleteOnlineCart() }
    if (deleteCart != null && deleteCart !== earlier) {
        LaunchedEffect(deleteCart) { onDismiss() }
    }
}
