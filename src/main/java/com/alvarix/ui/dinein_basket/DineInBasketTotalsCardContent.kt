package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.ui.theme.grey
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.outline_grey

/**
 * Shows sub total, service fees, tip and total as fixed pound strings. None of them are computed
 * from the basket or from addTip.
 */
internal class DineInBasketTotalsCardContent(private val modifier: Modifier) {

    @Composable
    fun ColumnScope.Content() {
        // Horizontal padding is applied through the caller's modifier here. The rows start from a
        // fresh Modifier, so that modifier is not applied a second time.
        Column(modifier = modifier.padding(horizontal = 16.dp)) {
            // SpaceBetween puts the label at the start and the amount at the end. This only works
            // because fillMaxWidth gives the row spare width.
            Row(
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CommonTextViewSize14(
                    text = "Sub Total",
                    colorText = grey
                )
                CommonTextViewSize16(
                    text = "\u00A3 67.50",
                    fontWeight = FontWeight(500),
                    color = mateBlack,
                    fontFamily = gilroyNormalFont
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CommonTextViewSize14(
                    text = "Service Fees",
                    colorText = grey
                )
                CommonTextViewSize16(
                    text = "\u00A3 12.50",
                    fontWeight = FontWeight(500),
                    color = mateBlack,
                    fontFamily = gilroyNormalFont
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CommonTextViewSize14(
                    text = "Tip",
                    colorText = grey
                )
                CommonTextViewSize16(
                    text = "\u00A3 0.50",
                    fontWeight = FontWeight(500),
                    color = mateBlack,
                    fontFamily = gilroyNormalFont
                )
            }

            // Unlike the rows, the divider chains on the caller's modifier, so anything set on
            // that modifier applies here too.
            HorizontalDivider(
                thickness = 1.dp,
                color = outline_grey,
                modifier = modifier.fillMaxWidth().padding(vertical = 8.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Total is the only row where the label has no color and the amount has no
                // fontFamily. Whatever those parameters default to applies.
                CommonTextViewSize16(
                    text = "Total",
                    fontWeight = FontWeight(600),
                    fontFamily = gilroyNormalFont
                )
                CommonTextViewSize16(
                    text = "\u00A3 80.00",
                    fontWeight = FontWeight(500),
                    color = mateBlack
                )
            }
        }
    }
}
