/*
 * Draws the bottom row of the menu detail sheet and turns an accepted Add tap into a cart write.
 * The counter's icons call the local setQuantity. It recomputes itemPrice and itemTotal in the
 * caller's state objects, and the price label reads those same objects. Tapping Add with a variant
 * chosen only raises the insertItemToDB flag. The next recomposition reads the flag and calls
 * insertUpdateDataBase with the current selection. Its completion callback clears the flag and the
 * view model's menu model, then calls onDismissResult before onDismiss.
 */
package com.alvarix.ui.menu_detail

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.Menu
import com.alvarix.model.Variant
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.utils.showCustomToast

/**
 * The sheet's bottom row: the quantity counter, and the "Add" button with the price. Once Add is
 * accepted, the choice is stored in the cart database.
 */
@Composable
fun ColumnScope.MenuDetailBottomSheet7_1_6(
    modifier: Modifier,
    selectedQty: MutableState<Int>,
    itemTotal: MutableFloatState,
    originalPrice: MutableFloatState,
    addOnTotal: MutableState<Float>,
    itemPrice: MutableFloatState,
    context: Context,
    selectedVariant: MutableState<Variant?>,
    addonName: MutableState<String>,
    mainAddonString: MutableState<String>,
    insertItemToDB: MutableState<Boolean>,
    menuItem: MutableState<Menu?>,
    baseViewModel: BaseViewModel,
    onDismiss: () -> Unit,
    onDismissResult: () -> Unit,
    isDinein: Boolean = false,
) {
    // The total follows the quantity: (size price + add-ons) x quantity.
    fun setQuantity(qty: Int) {
        // Writing these state objects triggers recomposition, so the counter text and the price
        // label pick up the new values without any further call.
        selectedQty.value = qty
        // The unit price is rebuilt from originalPrice and addOnTotal on every change rather than
        // scaled from the old total, so changes made elsewhere to either value are picked up on
        // the next tap.
        itemPrice.floatValue = originalPrice.floatValue + addOnTotal.value
        // Example: size 4.50 plus add-ons 1.00 gives an itemPrice of 5.50, and at quantity 3
        // itemTotal becomes 16.50.
        itemTotal.floatValue = itemPrice.floatValue * qty
    }
    // Outer row: quantity counter, spacer and "Add" button.
    Row(
        modifier = modifier.align(Alignment.CenterHorizontally).fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Quantity counter with minus and plus icons; it never goes below one.
        Row(
            modifier = modifier.border(1.dp, MateBlack, RoundedCornerShape(40.dp)).widthIn(min = 90.dp).padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The click handler skips the call at quantity 1, so setQuantity never receives zero.
            // Because size comes before clickable and padding, the whole 18dp box is the tap
            // target, while the drawn icon is inset by 5dp.
            Icon(
                painter = painterResource(R.drawable.ic_minus),
                contentDescription = "Decrease quantity",
                modifier = Modifier.size(18.dp).clickable { if (selectedQty.value > 1) setQuantity(selectedQty.value - 1) }.padding(5.dp),
            )
            Spacer(modifier = Modifier.width(4.dp))
            // Quantities below ten are shown with a leading zero: 3 shows as "03".
            val quantityText = if (selectedQty.value < 10) "0" + selectedQty.value else selectedQty.value.toString()
            CommonTextViewSize14(modifier = Modifier.padding(horizontal = 4.dp), text = quantityText, fontFamily = GilroyNormalFont)
            Spacer(modifier = Modifier.width(4.dp))
            // The plus handler has no upper limit, and the quantity text switches to plain digits
            // from 10 on: 12 shows as "12".
            Icon(
                painter = painterResource(R.drawable.ic_plus),
                contentDescription = "Increase quantity",
                modifier = Modifier.size(18.dp).clickable { setQuantity(selectedQty.value + 1) }.padding(5.dp),
            )
        }
        MarginHorizontal(30)

        // "Add" button showing the price: the item total when set, otherwise the item price.
        Box(
            modifier = modifier.clip(RoundedCornerShape(40.dp)).clickable {
                // A size must be chosen first.
                if (selectedVariant.value == null) {
                    // With no variant chosen, this button never raises the flag, so the insert
                    // block below is not reached from here with a null selectedVariant.
                    context.showCustomToast("Please choose a size")
                } else {
                    // Only the request flag is set here; the write itself happens at the end of
                    // this function on the recomposition that reads the flag.
                    insertItemToDB.value = true
                }
            }.weight(1f).background(PrimaryColor, RoundedCornerShape(40.dp)).padding(horizontal = 16.dp),
        ) {
            // The weight(1f) above lets this button fill the row width left after the counter and
            // the 30 margin. "Add" is pinned to the start and the price to the end.
            CommonTextViewSize14(
                modifier = modifier.align(Alignment.CenterStart).padding(vertical = 12.dp),
                text = "Add",
                fontWeight = FontWeight(500),
                color = White,
                fontFamily = FredokaNormalFont,
            )
            // A total of zero or below counts as unset. Example: itemTotal 0.0 and itemPrice 5.5
            // show 5.5 after the currency symbol, while itemTotal 16.5 shows 16.5.
            val price = if (itemTotal.floatValue > 0.0f) itemTotal.floatValue else itemPrice.floatValue
            CommonTextViewSize14(
                modifier = modifier.align(Alignment.CenterEnd),
                text = MyApp.ourInstance.currencySymbol + price.format(),
                fontWeight = FontWeight(500),
                color = White,
                fontFamily = FredokaNormalFont,
            )
        }
    }

    // Store the selection in the cart database once requested.
    if (insertItemToDB.value) {
        // The call sits in the composition body, so it runs on every recomposition while the flag
        // stays true. menuItem must hold a menu whenever the flag is set, because !! throws on
        // null.
        insertUpdateDataBase(
            selectedVariant.value, menuItem.value!!, addonName.value, selectedQty.value, mainAddonString.value,
            addOnTotal.value, MyApp.appdataBase(), isDinein,
        ) {
            // The flag is reset before the other steps so that later recompositions stop calling
            // the write. The view model's menu model is then cleared, and onDismissResult runs
            // before onDismiss.
            insertItemToDB.value = false
            baseViewModel.clearMenuModel()
            onDismissResult()
            onDismiss()
        }
    }
}
