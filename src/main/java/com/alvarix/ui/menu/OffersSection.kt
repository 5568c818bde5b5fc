/*
 * Shows an Offers heading and a horizontal pager of voucher banners inside a lazy list item, but
 * only when there is at least one voucher. With an empty list nothing at all is emitted, neither
 * the heading nor the pager.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.model.Restaurant
import com.alvarix.model.RestaurantVoucher
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.gilroySemiFont

@Composable
fun LazyItemScope.OffersSection(
    pagerState: PagerState,
    modifier: Modifier,
    restaurant: MutableState<Restaurant>,
    isLoading: MutableState<Boolean>,
    listOfCoupons: List<RestaurantVoucher>
) {
    if (listOfCoupons.isNotEmpty()) {
        CommonTextViewSize16(
            modifier = modifier
                .fillMaxWidth()
                .padding(20.dp, 10.dp),
            text = "Offers",
            fontSize = 20.sp,
            fontWeight = FontWeight(500),
            fontFamily = gilroySemiFont,
            textAlign = TextAlign.Start
        )
        // The page count comes from pagerState, and each page index is handed to
        // CouponPagerContent, which reads listOfCoupons[page] directly, so the state's page count
        // must not exceed listOfCoupons.size.
        HorizontalPager(state = pagerState) {
            CouponPagerContent(modifier,
                restaurant,
                isLoading,
                listOfCoupons,
                page = it)
        }
    }

}
