/*
 * Renders one basket list item: a bordered "add more items" button that navigates to search, the
 * promo-code heading, a white card holding the promo-code entry, and the tip heading. The
 * constructor captures the navigation controller, the menu list and the shared promo-code and
 * coupon-sheet states. invoke only passes them on, to a SearchNavigationAction for the click and
 * to a PromoCodeSection inside the card, so edits made there land in the caller's states.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.model.MenuItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White

/**
 * Each child starts from the same modifier, so whatever the caller put in it is applied to every
 * element here.
 */
class AddMoreItemsSection(
    private val modifier: Modifier,
    private val navController: NavController?,
    private val showCouponSheet: MutableState<Boolean>,
    private val onApply: () -> Unit,
    private val promoCode: MutableState<String>,
    private val listOfCategory: List<MenuItem>
) {

    /**
     * The LazyItemScope argument is not used; the elements are emitted directly into the caller's
     * list item.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Spacer(modifier = modifier.height(10.dp))

        // Modifier order sets the layout: the 20dp horizontal padding sits outside the rounded
        // border, the 15dp vertical padding sits inside it, and the clickable comes last, so the
        // touch area is the region inside that vertical padding. A new SearchNavigationAction is
        // built on each recomposition, and it navigates only when tapped.
        CommonTextViewSize16(
            modifier = modifier
                .padding(horizontal = 20.dp)
                .border(
                    BorderStroke(1.dp, PrimaryColor),
                    RoundedCornerShape(40.dp)
                )
                .padding(vertical = 15.dp)
                .fillMaxWidth()
                .clickable(onClick = SearchNavigationAction(navController, listOfCategory)),
            text = stringResource(R.string.add_more_items),
            color = PrimaryColor,
            fontFamily = FredokaNormalFont,
            fontWeight = FontWeight(500),
            textAlign = TextAlign.Center
        )
        // promo code texts
        CommonTextViewSize16(
            modifier = modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 8.dp),
            text = stringResource(R.string.promo_code),
            fontSize = 20.sp,
            fontWeight = FontWeight(700)
        )

        Card(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = White
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
            PromoCodeSection(modifier, showCouponSheet, onApply, promoCode)(this)

        }


        CommonTextViewSize16(
            modifier = modifier.padding(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 16.dp),
            text = stringResource(R.string.add_tip_optional),
            fontSize = 20.sp,
            fontFamily = GilroyNormalFont,
            fontWeight = FontWeight(700)
        )
    }
}
