/*
 * Shows a restaurant chat and keeps it fresh by fetching the thread as soon as the screen opens
 * and again every 8 seconds for as long as it stays on screen. The fetch request is built once,
 * from either the order history or the chat-list message. Each successful fetch that differs from
 * what is on screen replaces the list and scrolls to the newest entry. Sending goes through
 * callSendMessageOrder. When a send succeeds, the input is cleared and the thread is fetched again
 * at once. When a send fails, the backend's message is shown as a toast.
 */
package com.alvarix.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.Message
import com.alvarix.model.OrderHistory
import com.alvarix.model.RestaurantChatMessage
import com.alvarix.ui.common_widget.CommonTextField
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast
import kotlinx.coroutines.delay

/**
 * The chat with a restaurant: about one order (history, from order tracking's Help) or about the
 * user's orders there (message, from the chat list; sends go with its latest order). Polled every 8 s.
 */
@Composable
fun OrderHelpChat(
    modifier: Modifier = Modifier,
    navController: NavController,
    history: OrderHistory?,
    message: RestaurantChatMessage?,
    baseViewModel: BaseViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val userId = MyApp.ourInstance.myPreferences.getLoggedInUser()?.id.toString()
    // The order history's id wins over the message's order_id. This id goes with every send, even
    // when the fetch parameters below leave order_id out.
    val orderId = (history?.id ?: message?.order_id).toString()
    // For a chat-list entry, the message's own id is used as the restaurant id.
    val restaurantId = (history?.restaurant?.id ?: message?.id).toString()
    // This is remembered without keys, so it is built on the first composition and reused by every
    // poll. Only a chat opened from an order history adds order_id, so a chat-list fetch is not
    // tied to one order.
    val params = remember {
        hashMapOf("customer_id" to userId, "restaurant_id" to restaurantId, "nopaginate" to "1")
            .apply { if (history != null) put("order_id", orderId) }
    }
    val messages by baseViewModel.getAllChatRestaurantResponse.observeAsState()
    val sendResult by baseViewModel.sendOrderChatResponse.observeAsState()
    // Holds the list actually on screen. Loading and error responses leave it untouched, so a
    // failed poll does not blank the thread.
    var shown by remember { mutableStateOf(listOf<Message>()) }
    var input by remember { mutableStateOf("") }
    val state = rememberLazyListState()

    // The loop lives as long as this composable is composed. Leaving the screen cancels it at the
    // delay. The first fetch runs immediately, with no wait.
    LaunchedEffect(Unit) {
        while (true) {
            baseViewModel.callGetAllMessages(params)
            delay(8000)
        }
    }
    // Only a successful response whose list differs from the one on screen is applied, so an
    // identical poll result causes no scroll. The empty check matters because an empty list would
    // give index -1. With 12 messages, the view scrolls to index 11.
    LaunchedEffect(messages) {
        messages?.takeIf { it.status == Status.SUCCESS }?.data?.takeIf { it != shown }?.let {
            shown = it
            if (it.isNotEmpty()) state.animateScrollToItem(it.size - 1)
        }
    }
    // Runs again each time a new send result is emitted. Fetching right after a success shows the
    // sent message without waiting for the next poll.
    LaunchedEffect(sendResult) {
        when (sendResult?.status) {
            Status.SUCCESS -> {
                // The input is cleared only on success, so after an error the typed text stays for
                // another try.
                input = ""
                baseViewModel.callGetAllMessages(params)
            }
            Status.ERROR -> context.showCustomToast(sendResult?.message.toNonNullString())
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            Box(modifier = modifier.background(White).padding(horizontal = 20.dp)) {
                HeaderViewWithCenterTitleAndBack(
                    title = (history?.restaurant?.restaurant_name ?: message?.restaurant_name).toNonNullString(),
                    onBackClick = { navController.popBackStack() }
                )
            }
        },
        containerColor = OffWhite
    ) { innerPadding ->
        Column(modifier = modifier.padding(innerPadding).fillMaxSize().background(White).padding(horizontal = 20.dp)) {
            // The weight gives the list all the height the input row does not take, which keeps
            // the row pinned to the bottom.
            LazyColumn(modifier = modifier.weight(1f), state = state) {
                items(shown) { item ->
                    ChatItemRow(message = item, onQuestionClick = { _, _ -> }, onOrderItemClick = { _, _ -> })
                }
            }
            Row(modifier = modifier.fillMaxWidth().padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                CommonTextField(
                    modifier = modifier.weight(1f),
                    hint = stringResource(R.string.chat_type_here),
                    text = input,
                    maxLines = 4,
                    onValueChange = { input = it }
                )
                // The typed text is trimmed before sending. The button is off while the text is
                // blank or a send is LOADING, so one message cannot be sent twice while its
                // request is in flight.
                IconButton(
                    onClick = { baseViewModel.callSendMessageOrder(userId, orderId, restaurantId, "0", input.trim(), "0", "1", null) },
                    enabled = input.isNotBlank() && sendResult?.status != Status.LOADING,
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = colorResource(R.color.primary_color),
                        disabledContainerColor = colorResource(R.color.primary_color).copy(alpha = 0.5f)
                    )
                ) {
                    Icon(imageVector = Icons.Filled.Send, contentDescription = null, tint = White)
                }
            }
        }
    }
}
