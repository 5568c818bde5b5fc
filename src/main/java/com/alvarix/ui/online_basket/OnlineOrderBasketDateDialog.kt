/*
 * Shows the order type and time row and, while showDateTimeDialog is true, a dialog listing
 * today's times for the cart's order type. The list is built from viewModel.timeSlots and
 * orderType, with ASAP first only when the day says the restaurant is open now. Picking a row
 * writes selectedTime and selectedDateText back into the view model and clears the flag. Every way
 * out of the dialog clears the same flag, which the caller also sets to open it.
 */
package com.alvarix.ui.online_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Green
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.White
import com.alvarix.ui.time_slots.TimeSlotsCancelButtonContent

/**
 * The order type and time row (OrderTypeCardContent); tapping it opens the day's times for the chosen type:
 * ASAP while the restaurant is open, then its slots. A choice sets selectedTime and the row's selectedDateText.
 */
@Composable
fun OnlineOrderBasketDateDialog(modifier: Modifier, showDateTimeDialog: MutableState<Boolean>, viewModel: CartViewModel) {
    Column {
        // OrderTypeCardContent returns a lambda that expects a Column scope as its receiver, so it
        // is invoked here with this Column's scope.
        OrderTypeCardContent(modifier, showDateTimeDialog, viewModel).invoke(this)
    }
    // The row always composes, but the dialog composes only while the flag is true.
    if (!showDateTimeDialog.value) return
    val day = viewModel.timeSlots.value
    val isDelivery = viewModel.orderType.value == "delivery"
    // For example, if the restaurant is open, the order is for delivery and delivery_slots is
    // ["18:00", "18:30"], the list is ["ASAP", "18:00", "18:30"]. A null day or a null slot list
    // adds nothing, so the dialog can show only its heading.
    val slots = (if (day?.is_open_now == true) listOf(ASAP) else emptyList()) +
        (if (isDelivery) day?.delivery_slots else day?.pickup_slots).orEmpty()
    // The tick marks firstSlot until a choice has filled selectedDateText; after that it marks
    // selectedTime.
    val chosen = if (viewModel.selectedDateText.value.isEmpty()) viewModel.firstSlot.value else viewModel.selectedTime.value
    // Tapping outside or pressing back only hides the dialog and leaves any earlier choice as it
    // was.
    Dialog(onDismissRequest = { showDateTimeDialog.value = false }) {
        Column(modifier = Modifier.fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(20.dp)) {
            CommonTextViewSize16(text = if (isDelivery) "Delivery time" else "Collection time", fontSize = 20.sp, fontFamily = GilroySemiFont)
            CommonTextViewSize14(text = viewModel.firstDate.value, color = Grey, modifier = Modifier.padding(bottom = 8.dp))
            // The height cap keeps a long slot list scrolling inside the dialog instead of
            // stretching it.
            LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                items(slots) { slot ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            viewModel.selectedTime.value = slot
                            // A firstDate of D and a slot of 18:30 give "D at 18:30", while ASAP
                            // is stored as ASAP alone.
                            viewModel.selectedDateText.value = if (slot == ASAP) ASAP else "${viewModel.firstDate.value} at $slot"
                            showDateTimeDialog.value = false
                        }.padding(vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CommonTextViewSize16(text = slot, modifier = Modifier.weight(1f))
                        // The match is by string, so equal slot strings would all show the tick.
                        if (slot == chosen) Icon(painterResource(R.drawable.icon_tick), contentDescription = null, tint = Green, modifier = Modifier.size(16.dp))
                    }
                }
            }
            // Cancel closes without touching selectedTime or selectedDateText.
            TextButton(onClick = { showDateTimeDialog.value = false }, modifier = Modifier.align(Alignment.End)) {
                TimeSlotsCancelButtonContent()
            }
        }
    }
}

/** The time of an order for as soon as it can be made. */
const val ASAP = "ASAP"
