/*
 * Renders a white row in the dine-in basket that shows and edits the shared guest count in
 * DineIn.guests. A weighted text column sits between the guest icon and two image buttons. The
 * buttons change DineIn.guests directly, so any other code reading that field sees the new value.
 * The minus button stops at one guest, while the plus button has no upper bound.
 */
package com.alvarix.ui.dinein_basket

import com.alvarix.ui.dine_in.DineIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White

/**
 * Extension on ColumnScope, so callers place it inside a Column; the same modifier passed in is
 * applied to the row and to each child.
 */
@Composable
fun ColumnScope.DineInBasketGuestCard(
    modifier: Modifier
) {
    // Children are vertically centered, so the icon, the two-line text and the round buttons line
    // up despite their different heights.
    Row(
        modifier = modifier
            .padding(16.dp)
            .background(White),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Icon(
            painter = painterResource(id = R.drawable.ic_guest),
            contentDescription = "",
            tint = Color.Unspecified
        )

        // weight(1f, true) gives the text column all width left after the icon and buttons, which
        // pushes the buttons to the row's end.
        Column(
            modifier = modifier
                .padding(horizontal = 8.dp)
                .weight(1f, true)
        ) {
            // Half-opacity 12sp caption above the bold count.
            CommonTextViewSize14(
                text = stringResource(id = R.string.no_of_guests),
                modifier = modifier.alpha(0.5f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = MateBlack,
                fontFamily = GilroyNormalFont
            )
            // Formats the DineIn.guests value read at composition into guests_count; pressing
            // minus at 3 sets 2, while pressing it at 1 leaves 1.
            CommonTextViewSize16(
                text = stringResource(R.string.guests_count, DineIn.guests),
                fontWeight = FontWeight.Bold,
                fontFamily = GilroySemiFont
            )
        }

        // - btn
        Image(
            painter = painterResource(id = R.drawable.ic_minus),
            contentDescription = "Remove Button",
            modifier = modifier
                .clickable { if (DineIn.guests > 1) DineIn.guests-- }
                .background(OffWhite, RoundedCornerShape(20.dp))
                .paint(
                    painterResource(id = R.drawable.ic_off_white_round_background),
                    contentScale = ContentScale.Crop
                )
                .padding(16.dp)
        )
        // Fixed 16dp gap between the minus and plus buttons.
        Spacer(modifier = modifier.width(16.dp))
        // + btn
        Image(
            painter = painterResource(id = R.drawable.ic_plus),
            contentDescription = "Add Button",
            modifier = modifier
                .clickable { DineIn.guests++ }
                .background(OffWhite, RoundedCornerShape(20.dp))
                .paint(
                    painterResource(id = R.drawable.ic_off_white_round_background),
                    contentScale = ContentScale.Crop
                )
                .padding(16.dp)
        )
    }
}
