/*
 * Draws one page of the offers pager: a 150dp rounded banner image with one voucher's title and
 * description laid over it. The image comes from the restaurant's promotions and is the same on
 * every page. The page argument picks which entry of listOfCoupons supplies the text, so it must
 * be a valid index into that list. isLoading drives the shimmer on the image while data is still
 * arriving.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.model.Restaurant
import com.alvarix.model.RestaurantVoucher
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.shimmerBackground
import androidx.compose.foundation.pager.PagerScope
import java.util.Locale

@Composable
fun PagerScope.CouponPagerContent(
    modifier: Modifier,
    restaurant: MutableState<Restaurant>,
    isLoading: MutableState<Boolean>,
    listOfCoupons: List<RestaurantVoucher>,
    page: Int
) {
    // The banner shows the first promotion's image, if there is one
    val imageUrl = if (restaurant.value.promotions != null) {
        // The size check keeps [0] from throwing on an empty list; a null list and an empty one
        // both leave an empty string as the image model.
        if (restaurant.value.promotions!!.size > 0) {
            restaurant.value.promotions!![0].image_url
        } else {
            ""
        }
    } else {
        ""
    }
    // The padding sits outside the clip, so the 10dp corner rounding applies to the inset
    // 150dp-high area rather than to the full width.
    val imageModifier = modifier
        .padding(horizontal = 20.dp)
        .fillMaxWidth()
        .height(150.dp)
        .clip(RoundedCornerShape(10.dp))

    Box(modifier = imageModifier) {
        // The caller's modifier is applied again here, on top of the Box's, and the same
        // placeholder drawable is shown both while loading and on error.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            placeholder = painterResource(id = R.drawable.restaurant_banner_placeholder),
            error = painterResource(id = R.drawable.restaurant_banner_placeholder),
            modifier = modifier
                .fillMaxWidth()
                .shimmerBackground(showShimmer = isLoading.value),
            contentScale = ContentScale.Crop
        )
        // A 20% black layer over the whole banner sits under the text, so the white and green
        // lines stand out from the photo.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Black.copy(alpha = 0.2f))
                .padding(20.dp, 10.dp)
        ) {
            // Locale.ROOT keeps the uppercasing the same under every device locale, so letters
            // such as i are not turned into locale-specific capitals.
            CommonTextViewSize16(
                text = listOfCoupons[page].title.toNonNullString().uppercase(Locale.ROOT),
                fontSize = 20.sp,
                fontWeight = FontWeight(600),
                color = colorResource(id = R.color.green_98FFDA),
                fontFamily = fredokaNormalFont,
                textAlign = TextAlign.Start
            )
            CommonTextViewSize16(
                modifier = modifier.padding(top = 12.dp),
                text = listOfCoupons[page].description.toNonNullString(),
                fontWeight = FontWeight(500),
                color = White,
                fontFamily = gilroySemiFont,
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
