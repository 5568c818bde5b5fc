/*
 * Builds the price breakdown shown at checkout from the cart view model's values. It draws one row
 * per charge or discount inside a padded column, with a divider and a bold total at the end.
 * Subtotal and total are always shown. The service fee, delivery, reward, discount, charity and
 * tip rows appear only when their value is positive, and the tip row also needs the restaurant to
 * allow driver tips. Delivery can show a struck-through charge with a FREE tag when a
 * free-delivery voucher applies.
 */
package com.alvarix.ui.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.ui.theme.green
import com.alvarix.ui.theme.grey
import com.alvarix.ui.theme.outline_grey
import com.alvarix.ui.common_widget.format

/**
 * Reads the view model's values on each composition and draws no row for a zero amount. Money
 * amounts are the currency string followed by the formatted number, with no space added between
 * them.
 */
@Composable
fun CheckoutSummaryContent(
    modifier: Modifier,
    viewModel: CartViewModel,
    currency: String
) {
    // The horizontal padding is added to the caller's modifier, so each row inside is inset by
    // 16dp on both sides.
    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        // Arrange two texts at start and end
        Row(
            modifier = Modifier.padding(top = 8.dp, bottom = 4.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonTextViewSize14(
                text = "Sub Total",
                color = grey
            )
            // The subtotal row has no condition, so it shows even when the subtotal is zero.
            CommonTextViewSize16(
                text = "$currency${viewModel?.cartSubtotal!!.value.format()}",
                fontWeight = FontWeight.W500,
                color = grey,
                fontFamily = gilroyNormalFont
            )
        }

        // Arrange two texts at start and end
        if(viewModel?.cartServiceFee!!.value > 0f)
        // This row is drawn only when the service fee is strictly above zero; a fee of 0f leaves
        // no row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonTextViewSize14(
                text = "Service Fees",
                color = grey
            )
            CommonTextViewSize16(
                text = "$currency${viewModel?.cartServiceFee!!.value.format()}",
                fontWeight = FontWeight.W500,
                color = grey,
                fontFamily = gilroyNormalFont
            )
        }
        // Delivery charge waived by a free-delivery voucher, shown struck through
        val freeDeliveryAmount = if (viewModel.appliedVoucher.value != null && viewModel.freeDelivery.value) {
            // The offer mode check ignores case, so "FREE_DELIVERY" matches as well. It also needs
            // a deliverable address, since the waived amount is that address's delivery charge.
            val amount = if(viewModel.appliedVoucher.value?.offer_mode.equals("free_delivery",true) && viewModel.deliverableAddress.value != null){
                // A charge of zero or less yields 0f, which hides the FREE display. For example, a
                // charge of 2.5 gives 2.5, while 0 gives 0f, and the row then depends on
                // cartDeliveryFee alone.
                if(viewModel.deliverableAddress.value!!.deliveryCharge>0){
                    viewModel.deliverableAddress.value!!.deliveryCharge
                }else
                    0f
            }else{
                0f
            }
            amount
        } else 0f
        // The delivery row appears if a fee is due or if a charge was waived. In the waived case
        // the cart delivery fee may be zero while the row still shows.
        if(viewModel.cartDeliveryFee!!.value > 0 || freeDeliveryAmount > 0f)
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This row has no SpaceBetween arrangement, so the label's weight takes the spare
            // width and pushes the amount and FREE tag to the end.
            CommonTextViewSize14(
                modifier = modifier.weight(1f),
                text = "Delivery Fees",
                color = grey,
                textAlign = TextAlign.Start
            )
            // When a charge is waived, the waived amount is shown struck through instead of the
            // cart delivery fee. With a waived amount of 2.5, the formatted 2.5 appears crossed
            // out, followed by FREE.
            CommonTextViewSize16(
                text = "$currency${if(freeDeliveryAmount > 0f) freeDeliveryAmount.format() else viewModel.cartDeliveryFee!!.value.format()}",
                fontWeight = FontWeight.W500,
                color = grey,
                fontFamily = gilroyNormalFont,
                textDecoration = if (freeDeliveryAmount > 0f) TextDecoration.LineThrough else TextDecoration.None
            )
            // The green FREE tag is added only alongside the struck-through amount.
            if(freeDeliveryAmount > 0f) {
                CommonTextViewSize16(
                    modifier = modifier.padding(start = 4.dp),
                    text = "FREE",
                    fontWeight = FontWeight.W500,
                    color = green,
                    fontFamily = gilroyNormalFont
                )
            }
        }
        if(viewModel.cartRewardDiscount.value > 0)
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label comes from a string resource. The amount beside it uses
            // rewardsDiscountText as given, with no currency prefix added here.
            CommonTextViewSize14(
                text = stringResource(id = R.string.reward_discount),
                color = green
            )
            CommonTextViewSize16(
                text = viewModel.rewardsDiscountText.value,
                fontWeight = FontWeight.W500,
                color = green,
                fontFamily = gilroyNormalFont
            )
        }
        if (viewModel.cartDiscount.value > 0)
        // The row shows when cartDiscount is positive, but the label and amount come from
        // cartDiscountText and cartDiscountAmount, both used as ready-made text.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonTextViewSize14(
                text = viewModel.cartDiscountText.value,
                color = green
            )
            CommonTextViewSize16(
                text = viewModel.cartDiscountAmount.value,
                fontWeight = FontWeight.W500,
                color = green,
                fontFamily = gilroyNormalFont
            )

        }
        // The charity amount gets the currency prefix, and its label comes from cartCharityText.
        if (viewModel.cartCharity.value > 0)
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonTextViewSize14(
                text = viewModel.cartCharityText.value,
                color = grey
            )
            CommonTextViewSize16(
                text = "$currency${viewModel.cartCharity.value.format()}",
                fontWeight = FontWeight.W500,
                color = grey,
                fontFamily = gilroyNormalFont
            )
        }
        // Both conditions must hold for the tip row to appear: the restaurant must exist and allow
        // driver tips, and the tip must be above zero.
        if (viewModel.restaurant.value != null && viewModel.restaurant.value!!.driver_tip)
            if (viewModel.cartTip!!.value > 0) Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CommonTextViewSize14(
                    text = stringResource(id = R.string.driver_tip),
                    color = grey
                )
                CommonTextViewSize16(
                    text = "$currency${viewModel.cartTip!!.value.format()}",
                    fontWeight = FontWeight.W500,
                    color = grey,
                    fontFamily = gilroyNormalFont
                )
            }
        // The divider separates the line items from the total and keeps 8dp of space above and
        // below.
        Divider(
            modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
            thickness = 1.dp,
            color = outline_grey
        )
        // Arrange two texts at start and end
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonTextViewSize16(
                text = "Total",
                fontWeight = FontWeight.W600,
                fontFamily = gilroyNormalFont
            )
            // The total reads cartTotal directly, without .value, and is not added up from the
            // rows above.
            CommonTextViewSize16(
                text = "$currency${viewModel.cartTotal.format()}",
                fontWeight = FontWeight.W600,
                fontFamily = gilroyNormalFont
            )
        }

    }
}
