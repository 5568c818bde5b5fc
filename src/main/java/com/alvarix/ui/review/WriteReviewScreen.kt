/*
 * Collects a star rating and written text for one past order, checks them, and sends them through
 * the shared view model. The Submit click sets `sent` and calls callSendRatings. The screen then
 * watches the sendReview LiveData and reacts to it only while `sent` is true: on success it shows
 * a toast and goes back, and on error it shows the server message and stays. `sent` also drives
 * the button's loading state, so both outcomes clear it.
 */
package com.alvarix.ui.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.OrderHistory
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

/**
 * Rates a completed order (1-5 stars) with a written review; a rating of zero or an empty review
 * is refused before anything is sent. Success goes back.
 */
@Composable
fun WriteReviewScreen(order: OrderHistory, onBack: () -> Unit, baseViewModel: BaseViewModel = hiltViewModel()) {
    val context = LocalContext.current
    var rating by remember { mutableIntStateOf(0) }
    var message by remember { mutableStateOf("") }
    // Gates the reaction to sendReview. Without it, a SUCCESS or ERROR value already held in
    // sendReview when the screen opens would fire the toast, and on success onBack, before the
    // user submits anything.
    var sent by remember { mutableStateOf(false) }
    val sendReview by baseViewModel.sendReview.observeAsState()
    // This check runs during composition. Each branch resets `sent` before its side effects, so
    // the next recomposition does not show the toast again or call onBack twice.
    if (sent) {
        // A null value or LOADING falls through to the empty branch and leaves `sent` true, so the
        // button keeps showing its loading state until a final status arrives.
        when (sendReview?.status) {
            Status.SUCCESS -> {
                sent = false
                context.showCustomToast("Thank you for your review")
                onBack()
            }
            Status.ERROR -> {
                // `sent` is cleared without navigating, so the user can edit the review and submit
                // again.
                sent = false
                context.showCustomToast(sendReview?.message.toNonNullString())
            }
            else -> {}
        }
    }
    Column(modifier = Modifier.fillMaxSize().background(White)) {
        HeaderViewWithCenterTitleAndBack(modifier = Modifier.padding(horizontal = 12.dp), title = "Write a review", isEndIconVisible = true, onBackClick = onBack)
        Column(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            CommonTextViewSize16(text = order.restaurant?.restaurant_name.toNonNullString(), fontWeight = FontWeight.W500, fontFamily = gilroySemiFont)
            // The callback stores the chosen star count. The initial 0 means no star has been
            // picked yet, and the submit check relies on that.
            RatingStars(rating, Modifier.padding(vertical = 16.dp), size = 36) { rating = it }
            OutlinedTextField(
                value = message,
                onValueChange = { message = it },
                modifier = Modifier.fillMaxWidth().height(140.dp),
                placeholder = { Text("Tell us about your order") },
                shape = RoundedCornerShape(10.dp),
            )
            AppThemeButton(
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                text = "Submit",
                isLoading = sent,
                onClick = {
                    when {
                        // Rating is checked before the text, so when both are missing only the
                        // rating toast appears.
                        rating == 0 -> context.showCustomToast("Please give a rating")
                        message.isBlank() -> context.showCustomToast("Please write your review")
                        else -> {
                            // `sent` is set before the call, so any result posted afterwards is
                            // handled by the block at the top.
                            sent = true
                            // The order id and restaurant id are sent as strings, and the
                            // restaurant id falls back to "0" when the order has no restaurant.
                            // The message is sent trimmed, and the final argument is passed as an
                            // empty string.
                            baseViewModel.callSendRatings(
                                order.id.toString(),
                                (order.restaurant?.id ?: 0).toString(),
                                MyApp.ourInstance.myPreferences.getLoggedInUser()?.id.toString(),
                                order.order_type.toNonNullString(),
                                rating,
                                message.trim(),
                                "",
                            )
                        }
                    }
                },
            )
        }
    }
}
