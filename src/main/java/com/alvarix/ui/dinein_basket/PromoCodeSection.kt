/*
 * Draws the promo-code entry inside its card: a text field and an Apply button on one row, with a
 * tappable line below that toggles the coupon sheet. All input flows through the two MutableStates
 * from the constructor. Typing writes promoCode through a PromoCodeChangeHandler, the button's
 * look and enabled state are read back from promoCode, and the tap flips showCouponSheet. The
 * Apply button only calls the onApply callback and does not read the code itself.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonNormalTextField
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White

class PromoCodeSection(
    private val modifier: Modifier,
    private val showCouponSheet: MutableState<Boolean>,
    private val onApply: () -> Unit,
    private val promoCode: MutableState<String>
) {
    /**
     * The ColumnScope argument is unused; AddMoreItemsSection passes in the Card's scope.
     */
    @Composable
    operator fun invoke(card: ColumnScope) {
        val primaryColor = PrimaryColor
        Column(
            modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row {
                // weight(1f) gives the field all the row width the Apply button leaves over, less
                // an 8dp gap.
                Box(
                    modifier = modifier
                        .weight(1f)
                        .padding(end = 8.dp)
                ) {
                    CommonNormalTextField(
                        hint = stringResource(R.string.enter_promo_code),
                        value = promoCode.value,
                        singleLine = true,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        onValueChange = remember(promoCode) {
                            PromoCodeChangeHandler(promoCode)
                        }
                    )
                }
                // Apply button
                val hasPromoCode = promoCode.value.isNotEmpty()
                // An empty code, for example after clearing the field, gives OffWhite with
                // MateBlack at 50% alpha. Any non-empty code, even a single space, gives
                // PrimaryColor with White.
                val containerColor = if (hasPromoCode) PrimaryColor else OffWhite
                val contentColor = if (hasPromoCode) White else MateBlack.copy(
                    .50f
                )
                // The disabled colors are set to the same values as the enabled ones, so the look
                // follows hasPromoCode alone. Since enabled also equals hasPromoCode, the grey
                // pair is what shows while the button is disabled.
                Button(
                    onClick = onApply,
                    enabled = hasPromoCode,
                    shape = RoundedCornerShape(40.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = containerColor,
                        contentColor = contentColor,
                        disabledContainerColor = containerColor,
                        disabledContentColor = contentColor
                    )
                ) {
                    ApplyButtonContent(modifier)(this)
                }

            }

            // Check available promo codes text
            CommonTextViewSize14(
                modifier = modifier
                    .padding(16.dp)
                    .clickable(onClick = remember(showCouponSheet) {
                        { showCouponSheet.value = !showCouponSheet.value }
                    }),
                text = stringResource(R.string.check_all_available_promo_codes),
                fontWeight = FontWeight(500),
                color = primaryColor,
                fontFamily = GilroyNormalFont
            )
        }
        // Reads the coupon sheet state within this scope
        showCouponSheet.value
    }

}
