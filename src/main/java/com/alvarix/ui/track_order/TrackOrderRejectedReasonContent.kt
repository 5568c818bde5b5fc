/*
 * Shows the rejection reason as white text inside a padded row. Because the text reads the order
 * state's value during composition, a change to that state recomposes the text.
 */
package com.alvarix.ui.track_order

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroySemiFont

/** The rejected order's card body: a row whose weighted column holds the reason. */
@Composable
fun TrackOrderRejectedReasonContent(modifier: Modifier, orderDetailState: MutableState<HistoryOrderDetail>) {
    // The caller's modifier is reused by the row, the column and the text, so anything set on it
    // applies at every level and the paddings add up: 16dp, then 8dp horizontally, then 15dp
    // vertically.
    Row(modifier = modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = modifier.padding(horizontal = 8.dp).weight(1f)) {
            // The reason always comes after the fixed "Order Rejected Due to " prefix.
            val reasonText = "Order Rejected Due to " + orderDetailState.value.failed_reason.toNonNullString()
            CommonTextViewSize16(
                modifier = modifier.padding(vertical = 15.dp),
                text = reasonText,
                fontSize = 18.sp,
                color = White,
                fontFamily = gilroySemiFont,
                textAlign = TextAlign.Start,
            )
        }
    }
}
