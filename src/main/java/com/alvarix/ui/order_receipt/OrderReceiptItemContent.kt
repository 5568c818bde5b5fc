/*
 * Lays out an order's receipt from a HistoryOrderDetail held in a MutableState: a header block,
 * the cart lines, then the price breakdown. Every amount is the currency string passed in followed
 * by the formatted number. The state object itself, not just its value, goes to the restaurant
 * name's click handler. Each label and amount pair is drawn by the private ReceiptRow.
 */
package com.alvarix.ui.order_receipt

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.ui.track_order.TrackOrderNavigateToRestaurant
import com.alvarix.utils.debounceClickable
import com.alvarix.utils.format
import com.alvarix.utils.formatTimestampZulu

/**
 * The receipt's body: the restaurant (a tap opens its menu), the order's number, date and address,
 * its lines with their prices, then the charges, any discount and the total paid.
 */
@Composable
fun ColumnScope.OrderReceiptItemContent(
    modifier: Modifier,
    currency: String,
    orderDetailDelegate: MutableState<HistoryOrderDetail>,
    navController: NavController,
) {
    val order = orderDetailDelegate.value
    // The match ignores case. Any other order type is labelled Collection and shows no address.
    val delivery = order.order_type.equals("delivery", true)
    Column(modifier = modifier.padding(16.dp)) {
        // The restaurant name comes from the first cart line's restaurant.
        CommonTextViewSize16(
            modifier = modifier.debounceClickable(800L, onClick = TrackOrderNavigateToRestaurant(navController, orderDetailDelegate)),
            text = order.cart_view?.firstOrNull()?.restaurant?.restaurant_name.toNonNullString(),
            fontWeight = FontWeight.W500,
            fontFamily = gilroySemiFont,
        )
        // An order with id 1234 and type "delivery" reads "Order No. 1234 | Delivery".
        CommonTextViewSize14(text = "Order No. ${order.id} | ${if (delivery) "Delivery" else "Collection"}", color = Grey)
        // In the date pattern, the quoted '|' is a literal separator between the date and the
        // 12-hour time.
        CommonTextViewSize14(text = formatTimestampZulu(order.created, "dd MMM yyyy '|' hh:mm a").toNonNullString(), color = Grey)
        if (delivery) {
            CommonTextViewSize14(text = order.address.toNonNullString(), color = Grey)
        }
        HorizontalDivider(modifier = modifier.padding(vertical = 12.dp))
        // Each line shows its quantity, its name and its total_price. Sub-addon names follow on
        // their own row only when non-empty.
        order.cart_view?.forEach { line ->
            ReceiptRow(modifier, "${line.quantity} x ${line.menu_name.toNonNullString()}", currency + format(line.total_price))
            if (!line.subaddons_name.isNullOrEmpty()) {
                CommonTextViewSize14(text = line.subaddons_name.toNonNullString(), color = Grey)
            }
        }
        HorizontalDivider(modifier = modifier.padding(vertical = 12.dp))
        ReceiptRow(modifier, "Sub Total", currency + format(order.order_sub_total))
        // Labels are paired with their amounts so that zero rows can be dropped in one pass.
        val charges = listOf(
            "Delivery Fees" to order.delivery_charge,
            "Service Fees" to order.service_charge,
            "Driver Tip" to order.driver_tip,
            "Charity" to order.charity_amount,
        )
        // Only charges above zero get a row. For example, delivery 2.5, service 0, tip 1 and
        // charity 0 give just Delivery Fees and Driver Tip.
        charges.filter { it.second > 0f }.forEach { ReceiptRow(modifier, it.first, currency + format(it.second)) }
        // The three discounts are summed into one row. For example, offer 2, voucher 1.5 and
        // reward 0 show as minus the currency and 3.5.
        val discount = order.offer_discount + order.voucher_amount + order.reward_discount
        if (discount > 0f) {
            ReceiptRow(modifier, "Discount", "-" + currency + format(discount))
        }
        // The shown total adds charity_amount to order_grand_total. A grand total of 20 with
        // charity 1 shows 21.
        ReceiptRow(modifier, "Total", currency + format(order.order_grand_total + order.charity_amount), FontWeight.W600)
    }
}

@Composable
private fun ReceiptRow(modifier: Modifier, label: String, amount: String, fontWeight: FontWeight = FontWeight.W500) {
    // The caller's modifier is reused as the base of each row and each label.
    Row(modifier = modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // The weight lets the label take the remaining width, which pushes the amount to the row's
        // end.
        CommonTextViewSize14(modifier = modifier.weight(1f), text = label, fontWeight = fontWeight)
        CommonTextViewSize14(text = amount, fontWeight = fontWeight)
    }
}
