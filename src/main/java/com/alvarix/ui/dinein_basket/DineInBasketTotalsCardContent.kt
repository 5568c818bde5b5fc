/*
 * Lays out one label and amount per row inside a padded column, each row pushing its two texts to
 * opposite edges, with a divider before the total line. Every amount passes through money, which
 * puts the currency symbol from app preferences in front of the formatted value. The figures
 * arrive already computed in the constructor and this code does no arithmetic on them, so total is
 * shown as given even if it differs from the sum of the rows above.
 */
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
import androidx.compose.ui.res.stringResource
import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.format
import com.alvarix.utils.currencySymbol
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.ui.theme.grey
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.outline_grey

/**
 * Shows the basket's sub total, the applied promo code's discount, service fees, tip and total.
 */
internal class DineInBasketTotalsCardContent(
    private val modifier: Modifier, private val subTotal: Float, private val promo: String, private val discount: Float,
    private val serviceFees: Float, private val tip: Float, private val total: Float,
) {
    /**
     * Joins the symbol and the formatted amount with one space; for example, with symbol "$" and
     * format returning "12.50", the text is "$ 12.50".
     */
    private fun money(amount: Float) = MyApp.prefs.currencySymbol() + " " + amount.format()

    @Composable
    fun ColumnScope.Content() {
        // The horizontal padding adds to the caller's modifier; the rows start from a fresh
        // Modifier, so only this column and the divider inherit the caller's settings.
        Column(modifier = modifier.padding(horizontal = 16.dp)) {
            Row(
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row labels here are fixed English text, while the promo label comes from
                // string resources.
                CommonTextViewSize14(
                    text = "Sub Total",
                    color = grey
                )
                CommonTextViewSize16(
                    text = money(subTotal),
                    fontWeight = FontWeight(500),
                    color = mateBlack,
                    fontFamily = gilroyNormalFont
                )
            }
            // The promo row appears only for a positive discount; zero or a negative value hides
            // it whatever promo holds, and the amount is shown with a leading minus.
            if (discount > 0f) Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // promo fills the format argument of the promo_applied string resource.
                CommonTextViewSize14(text = stringResource(R.string.promo_applied, promo), color = grey)
                CommonTextViewSize16(text = "- " + money(discount), fontWeight = FontWeight(500), color = mateBlack, fontFamily = gilroyNormalFont)
            }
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
                    text = money(serviceFees),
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
                    color = grey
                )
                CommonTextViewSize16(
                    text = money(tip),
                    fontWeight = FontWeight(500),
                    color = mateBlack,
                    fontFamily = gilroyNormalFont
                )
            }

            // Sits between the tip row and the total line, with 8 dp of space above and below.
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
                CommonTextViewSize16(
                    text = "Total",
                    fontWeight = FontWeight(600),
                    fontFamily = gilroyNormalFont
                )
                // Unlike the other amounts, this one passes no font family, so it takes whatever
                // CommonTextViewSize16 uses when none is given.
                CommonTextViewSize16(
                    text = money(total),
                    fontWeight = FontWeight(500),
                    color = mateBlack
                )
            }
        }
    }
}
