/*
 * Draws one order history card as a row with a logo, the order number and status, a cart-or-order
 * link and a close icon. Each tap target gets its own action object built from the same list and
 * index. Every field read indexes listOfOrder, so index must be within its bounds.
 */
package com.alvarix.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.model.OrderHistory
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.MateBlack

internal class OrderCardContent(private val modifier: Modifier, private val listOfOrder: List<OrderHistory>, private val index: Int, private val navController: NavController?, private val confirmationMessageDelegate: MutableState<String>, private val showClearCartConfirmationDelegate: MutableState<Boolean>) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The whole row is clickable without a ripple. Taps on the inner link and the close icon
        // are taken by their own clickables, not by this one.
        Row(
            modifier = modifier.padding(horizontal = 12.dp, vertical = 6.dp).clickable(interactionSource = null, indication = null, onClick = OpenSelectedOrderAction(listOfOrder, index, navController)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // The same drawable serves as the error fallback and as the loading placeholder below,
            // so a failed logo looks the same as one still loading.
            val painter = painterResource(id = R.drawable.restaurant_banner_placeholder)
            val painter2 = painterResource(id = R.drawable.restaurant_banner_placeholder)
            // The white background and clip make a 45dp round badge, and FillBounds stretches the
            // logo to fill it whatever its aspect ratio.
            AsyncImage(
                model = listOfOrder[index].logoUrl,
                contentDescription = null,
                modifier = modifier.background(Color.White, CircleShape).clip(CircleShape).size(45.dp),
                contentScale = ContentScale.FillBounds,
                placeholder = painter2,
                error = painter,
            )
            // weight(1f) gives the text column all the width left after the logo, link and icon,
            // so a long order number is cut to one line with an ellipsis.
            Column(modifier = modifier.weight(1f).padding(horizontal = 4.dp)) {
                Text(text = listOfOrder[index].order_number.toNonNullString(), color = MateBlack, fontSize = 16.sp, fontWeight = FontWeight(600), fontFamily = GilroyNormalFont, textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 1)
                CommonTextViewSize14(fontSize = 12.sp, text = listOfOrder[index].orderStatus.toNonNullString(), fontWeight = FontWeight(600), textAlign = TextAlign.Start)
            }
            // The label follows the same selected flag that OrderRowClickAction checks, though
            // that action also needs a positive id before it opens the basket.
            CommonTextViewSize14(text = if (listOfOrder[index].selected) "View Cart" else "View Order", fontWeight = FontWeight(600), modifier = modifier.clickable(interactionSource = null, indication = null, onClick = OrderRowClickAction(listOfOrder, index, navController)), color = colorResource(R.color.primary_color), textDecoration = TextDecoration.Underline)
            MarginHorizontal(10)
            // Modifier order sets the hit area and sizes. The clickable wraps the 11dp start
            // padding, size fixes a 30dp square painted with the round background, and the inner
            // 8dp padding leaves a 14dp icon, so the tap area is 41 by 30dp.
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                tint = colorResource(R.color.primary_color),
                contentDescription = null,
                modifier = modifier
                    .clickable(
                        interactionSource = null,
                        indication = null,
                        onClick = remember(listOfOrder, index, confirmationMessageDelegate, showClearCartConfirmationDelegate) {
                            // Remembered on all four inputs, so recomposition reuses this action
                            // object until the list, index or either state holder changes.
                            ClearOrderConfirmAction(listOfOrder, index, confirmationMessageDelegate, showClearCartConfirmationDelegate)
                        },
                    )
                    .padding(start = 11.dp)
                    .size(30.dp)
                    .paint(painterResource(id = R.drawable.ic_off_white_round_background), contentScale = ContentScale.Crop)
                    .padding(8.dp),
            )
        }
    }

}
