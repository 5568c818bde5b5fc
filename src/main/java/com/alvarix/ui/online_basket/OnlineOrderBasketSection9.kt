/*
 * Draws the price breakdown card for one basket list item, reading every amount from the
 * CartViewModel and putting the constructor's currency string directly in front of each formatted
 * number. invoke stacks the rows in a fixed order: sub total first, then optional rows for service
 * fee, delivery, reward discount, voucher discount, charity and driver tip, and finally a divider
 * and the total. Each optional row appears only when its amount is above zero. deliveryChargeOf
 * decides whether delivery shows as a struck-through address charge marked FREE or as the plain
 * cart delivery fee. The class keeps no state of its own and only reads the view model.
 */
package com.alvarix.ui.online_basket

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.ui.theme.green
import com.alvarix.ui.theme.grey
import com.alvarix.ui.theme.outline_grey
import com.alvarix.ui.common_widget.format

/**
 * Basket item showing the price breakdown (subtotal, fees, discounts, tip and total).
 */
class OnlineOrderBasketSection9(
    private val modifier: Modifier,
    private val viewModel: CartViewModel,
    private val currency: String
) {

    /**
     * As an operator, an instance is called like a function, for example section(scope) inside a
     * lazy list item block.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The card gets a fresh Modifier, so the caller's modifier affects only the inner column
        // and the children that use it, not the card's outer 20dp padding. Zero elevation keeps
        // the white card flat.
        Card(
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            shape = RoundedCornerShape(16.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // Rows are emitted top to bottom in this order, so moving a block here changes where
            // it appears in the breakdown.
            Column(modifier = modifier.padding(horizontal = 16.dp)) {
                subTotalRow()

                // The test is strictly greater than zero, so a fee of 0.0 or below hides the row
                // rather than showing a zero amount.
                if (viewModel.cartServiceFee.value > 0.0f) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CommonTextViewSize14(text = "Service Fees", color = grey)
                        CommonTextViewSize16(
                            text = "$currency${viewModel.cartServiceFee.value.format()}",
                            fontWeight = FontWeight(500),
                            color = grey,
                            fontFamily = gilroyNormalFont
                        )
                    }
                }

                // This is computed once per composition and reused by the row condition, the shown
                // amount, the strike-through and the FREE label. With a free_delivery voucher and
                // an address charge of 3.0, it is 3.0 and the row shows that charge struck
                // through. Without such a voucher it is 0, and the row falls back to the cart
                // delivery fee.
                val deliveryCharge = deliveryChargeOf(viewModel)
                // The row appears if either source is positive, so a free-delivery voucher can
                // show it even when the cart delivery fee is zero.
                if (viewModel.cartDeliveryFee.value > 0.0f || deliveryCharge > 0.0f) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This row has no SpaceBetween arrangement. Instead, weight(1f) lets the
                        // label take the spare width, which pushes the amount and the optional
                        // FREE label to the right edge.
                        CommonTextViewSize14(
                            modifier = modifier.weight(1f),
                            text = "Delivery Fees",
                            color = grey,
                            textAlign = TextAlign.Start
                        )
                        // With a free-delivery voucher the address charge is struck through and marked free
                        val fee = if (deliveryCharge > 0.0f) {
                            deliveryCharge.format()
                        } else {
                            viewModel.cartDeliveryFee!!.value.format()
                        }
                        CommonTextViewSize16(
                            text = "$currency$fee",
                            fontWeight = FontWeight(500),
                            color = grey,
                            fontFamily = gilroyNormalFont,
                            textDecoration = if (deliveryCharge > 0.0f) TextDecoration.LineThrough else TextDecoration.None
                        )
                        // FREE is added only alongside the struck-through address charge, never
                        // next to the plain cart fee.
                        if (deliveryCharge > 0.0f) {
                            CommonTextViewSize16(
                                modifier = modifier.padding(start = 4.dp),
                                text = "FREE",
                                fontWeight = FontWeight(500),
                                color = green,
                                fontFamily = gilroyNormalFont
                            )
                        }
                    }
                }

                // The reward amount is shown as a ready-made string from the view model, so the
                // currency is not added here. The numeric cartRewardDiscount only controls whether
                // the row is visible.
                if (viewModel.cartRewardDiscount.value > 0.0f) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CommonTextViewSize14(text = stringResource(R.string.reward_discount), color = green)
                        CommonTextViewSize16(
                            text = viewModel.rewardsDiscountText.value,
                            fontWeight = FontWeight(500),
                            color = green,
                            fontFamily = gilroyNormalFont
                        )
                    }
                }

                // Visibility depends on the numeric cartDiscount, but both the label and the
                // amount come as strings from the view model. Those strings must be kept in step
                // with the number elsewhere.
                if (viewModel.cartDiscount.value > 0.0f) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CommonTextViewSize14(text = viewModel.cartDiscountText.value, color = green)
                        CommonTextViewSize16(
                            text = viewModel.cartDiscountAmount.value,
                            fontWeight = FontWeight(500),
                            color = green,
                            fontFamily = gilroyNormalFont
                        )
                    }
                }

                // The charity label comes from the view model, while the amount is formatted here
                // with the currency prefix.
                if (viewModel.cartCharity.value > 0.0f) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CommonTextViewSize14(text = viewModel.cartCharityText.value, color = grey)
                        CommonTextViewSize16(
                            text = "$currency${viewModel.cartCharity.value.format()}",
                            fontWeight = FontWeight(500),
                            color = grey,
                            fontFamily = gilroyNormalFont
                        )
                    }
                }

                // The tip row needs three things: a loaded restaurant, its driver_tip flag set,
                // and a positive tip. A null restaurant hides the row without reading the flag.
                if (viewModel.restaurant.value != null) {
                    if (viewModel.restaurant.value!!.driver_tip && viewModel.cartTip.value > 0.0f) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CommonTextViewSize14(text = stringResource(R.string.driver_tip), color = grey)
                            CommonTextViewSize16(
                                text = "$currency${viewModel.cartTip.value.format()}",
                                fontWeight = FontWeight(500),
                                color = grey,
                                fontFamily = gilroyNormalFont
                            )
                        }
                    }
                }

                // The divider always separates the optional rows from the total, even when no
                // optional row is shown.
                Divider(
                    modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
                    thickness = 1.dp,
                    color = outline_grey
                )

                // Unlike the other rows, the total row is always shown.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CommonTextViewSize16(
                        text = "Total",
                        fontWeight = FontWeight(600),
                        fontFamily = gilroyNormalFont
                    )
                    // The total uses weight 600 to match its label, and unlike the other amounts
                    // it is not given the grey colour.
                    CommonTextViewSize16(
                        text = "$currency${viewModel.cartTotal.format()}",
                        fontWeight = FontWeight(600)
                    )
                }
            }
        }
    }

    /**
     * The sub total row is always shown, even when the subtotal is zero.
     */
    @Composable
    private fun subTotalRow() {
        Row(
            modifier = Modifier.padding(top = 8.dp, bottom = 4.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonTextViewSize14(
                text = "Sub Total",
                color = grey
            )
            CommonTextViewSize16(
                text = "$currency${viewModel.cartSubtotal.value.format()}",
                fontWeight = FontWeight(500),
                color = grey,
                fontFamily = gilroyNormalFont
            )
        }
    }

    // Delivery charge of the deliverable address when a free-delivery voucher applies, otherwise 0
    private fun deliveryChargeOf(model: CartViewModel): Float {
        // This returns 0 unless there is an applied voucher and the freeDelivery flag is true. The
        // offer_mode check ignores case, so "FREE_DELIVERY" also matches, and a deliverable
        // address must also be set. takeIf turns a zero or negative address charge into 0. For
        // example, with a matching voucher and an address charge of 2.5 the result is 2.5, but
        // with a charge of 0 the result is 0 and the delivery row shows the cart fee instead.
        return if (model.appliedVoucher.value == null || !model.freeDelivery.value) {
            0.0f
        } else if (model.appliedVoucher.value?.offer_mode.equals("free_delivery", true) &&
            model.deliverableAddress.value != null
        ) {
            model.deliverableAddress.value!!.deliveryCharge
                .takeIf { it > 0.0f }
                ?: 0.0f
        } else {
            0.0f
        }
    }
}
