/*
 * Draws one row of the dine-in basket. The left side shows the item's name, its details and the
 * line total; the right side is a minus, quantity and plus control. The row does not change the
 * quantity itself. It passes the whole CartItem to the caller's onRemove or onAdd, and the caller
 * decides what a step means.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.utils.currencySymbol

/** One basket line: name, size and add-ons, its total, and - quantity + (onRemove / onAdd get the line). */
@Composable
fun BasketItems(item: CartItem, modifier: Modifier, onAdd: (CartItem) -> Unit, onRemove: (CartItem) -> Unit) {
    Row(
        modifier = modifier.fillMaxWidth().background(White).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text take the remaining width, so the quantity control stays at the
        // end of the row.
        Column(modifier = Modifier.weight(1f)) {
            CommonTextViewSize16(text = item.menu_name.orEmpty(), fontFamily = GilroySemiFont)
            // Blank parts are dropped before joining. For example, size "Large" with add-on
            // "Cheese" reads "Large, Cheese", size "Large" alone reads "Large", and with neither
            // part the details line is not drawn.
            val details = listOf(item.menu_size.orEmpty(), item.addon_name.orEmpty()).filter { it.isNotBlank() }
            if (details.isNotEmpty()) CommonTextViewSize14(text = details.joinToString(", "), fontSize = 12.sp, color = Grey)
            CommonTextViewSize14(
                text = "${MyApp.prefs.currencySymbol()}${item.total.format()}",
                fontWeight = FontWeight.W600, modifier = Modifier.padding(top = 4.dp)
            )
        }
        Row(
            modifier = Modifier.background(OffWhite, RoundedCornerShape(40.dp)).padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // What happens when minus is tapped at quantity 1 is left to onRemove.
            Icon(
                painterResource(R.drawable.ic_minus), contentDescription = "One less ${item.menu_name}", tint = PrimaryColor,
                modifier = Modifier.size(28.dp).clickable { onRemove(item) }.padding(6.dp)
            )
            CommonTextViewSize14(text = item.quantity.toString(), modifier = Modifier.padding(horizontal = 8.dp), fontFamily = GilroySemiFont)
            // The plus icon has the same 28dp tap area and 16dp drawing as the minus icon.
            Icon(
                painterResource(R.drawable.ic_plus), contentDescription = "One more ${item.menu_name}", tint = PrimaryColor,
                modifier = Modifier.size(28.dp).clickable { onAdd(item) }.padding(6.dp)
            )
        }
    }
}
