/*
 * Draws a tappable summary row showing the chosen order type and time, read from CartViewModel
 * state. Tapping it only flips showDateTimeDialog, and the dialog itself is driven elsewhere by
 * that flag. Because the view model values are Compose state, the row redraws when orderType,
 * selectedDateText, firstDate or firstSlot change.
 */
package com.alvarix.ui.online_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.black
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.ui.theme.white
import java.util.Locale

class OrderTypeCardContent(
    private val modifier: Modifier,
    private val showDateTimeDialog: MutableState<Boolean>,
    private val viewModel: CartViewModel
) {
    @Composable
    fun invoke(
        columnScope: ColumnScope
    ) {
        // Padding is applied before background, so the 16 dp margin stays outside both the white
        // area and the clickable area.
        Row(
            modifier = modifier
                .padding(16.dp)
                .background(white)
                .clickable {
                    showDateTimeDialog.value = true
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon choice ignores case: "Delivery" or "delivery" shows the motor, and any
            // other value, including "pickup", shows the collection icon.
            Icon(
                painter = painterResource(
                    if (viewModel.orderType.value.equals("delivery", ignoreCase = true))
                        R.drawable.ic_motor
                    else
                        R.drawable.ic_collection
                ),
                contentDescription = "",
                modifier = modifier.size(25.dp),
                tint = black
            )
            // The label capitalises the first letter of orderType with the default locale and then
            // adds either the chosen slot or the first available one. For example, with "pickup",
            // an empty selectedDateText, firstDate "Today" and firstSlot "7pm", it reads "Pickup :
            // Today at 7pm". weight(1f) gives the text all the leftover width, which pushes the
            // arrow to the far end.
            CommonTextViewSize14(
                modifier = modifier
                    .padding(horizontal = 10.dp)
                    .weight(1f),
                text = "${viewModel.orderType.value.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                }} : " +
                        if (viewModel.selectedDateText.value.toNonNullString().isEmpty()) {
                            "${viewModel.firstDate.value} at ${viewModel.firstSlot.value}"
                        } else {
                            "${viewModel.selectedDateText.value}"
                        },
                fontFamily = gilroySemiFont,
                maxLines = 5
            )
            // The trailing arrow has no size of its own, so it takes its drawable's size, clipped
            // to its bounds.
            Icon(
                painter = painterResource(R.drawable.ic_left_arrow),
                contentDescription = "",
                modifier = modifier.clipToBounds()
            )
        }


    }
}
