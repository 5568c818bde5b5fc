/*
 * Shows the preparation status beside a clock icon. The title appears only when the preparation
 * time state has a value, and the time then fills the second line; otherwise the second line shows
 * the waiting message. The title depends on the order type and on the late flag passed in.
 */
package com.alvarix.ui.track_order

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.gilroySemiFont

/** The preparation card's body: the title and time (or the waiting message) beside the clock icon. */
@Composable
fun TrackOrderTimeContent(
    modifier: Modifier,
    checkOrderLate: Boolean,
    preparationTimeState: MutableState<String>,
    orderDetailState: MutableState<HistoryOrderDetail>,
) {
    // The caller's modifier is reused by the row, the column, the second text and the icon, so
    // anything set on it applies to all of them.
    Row(modifier = modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1.0 with fill true lets the column take the width the row leaves beside the
        // 40dp icon emitted after it.
        Column(modifier = modifier.padding(horizontal = 8.dp).weight(1f)) {
            if (preparationTimeState.value.toNonNullString() != "") {
                // The order type is matched against "delivery" ignoring case. For example,
                // "Delivery" with checkOrderLate true gives "Running Late", and with false gives
                // "Estimated Delivery Time". Any other type gives "Estimated Collection Time"
                // whatever the flag is.
                val title = if (orderDetailState.value.order_type.equals("delivery", true)) {
                    if (checkOrderLate) "Running Late" else "Estimated Delivery Time"
                } else "Estimated Collection Time"
                CommonTextViewSize16(text = title, fontWeight = FontWeight(500), color = White, fontFamily = gilroyMediumBoldFont)
            }
            // This uses the same check as the title, so the title and the waiting message never
            // appear together.
            val string = if (preparationTimeState.value.toNonNullString() != "") {
                preparationTimeState.value
            } else "Waiting for restaurant to accept order"
            CommonTextViewSize16(
                modifier = modifier.padding(top = 20.dp),
                text = string,
                fontSize = 18.sp,
                color = White,
                fontFamily = gilroySemiFont,
                textAlign = TextAlign.Start,
            )
        }
        // Because the icon is emitted after the column, it sits at the row's end.
        Icon(painterResource(R.drawable.ic_time), "", modifier.size(40.dp), tint = White)
    }
}
