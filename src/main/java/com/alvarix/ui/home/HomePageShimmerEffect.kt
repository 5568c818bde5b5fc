/*
 * Draws grey placeholder skeletons of a home page and of a restaurant card for use while content
 * loads, with every block painted by the shimmerBackground modifier instead of real data.
 * HomePageShimmerEffect stacks, from top to bottom, a bar, a header row, a banner block, a row of
 * seven pills, a second header row and a horizontally scrolling row of four RestaurantListShimmer
 * cards. RestaurantListShimmer can also be placed alone, and its fillMaxWidth flag picks between a
 * full-width card and a fixed 280 dp card. Both functions chain the caller's modifier onto many
 * inner children, so whatever is passed in is applied at several levels, not just the outer
 * Column. The only state held is the remembered scroll position of the card row.
 */
package com.alvarix.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.primaryColor
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.white
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.utils.shimmerBackground

@Composable
fun HomePageShimmerEffect(modifier: Modifier = Modifier) {

    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This block and the later children start from the caller's modifier rather than Modifier,
        // so any padding passed in is added again here on top of the Column's 20 dp horizontal
        // padding.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(50.dp)
                .shimmerBackground(shape = RoundedCornerShape(40.dp)),
        )

        Row(
            modifier = modifier.padding(start = 4.dp, top = 20.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this placeholder all width left after the 40 dp block beside it.
            // Because padding comes before shimmerBackground, the trailing 20 dp stays unpainted
            // and shows as a gap.
            CommonTextViewSize16(
                text = "",
                fontSize = 20.sp,
                modifier = modifier
                    .weight(1f)
                    .padding(end = 20.dp)
                    .shimmerBackground(),
            )
            CommonTextViewSize14(
                text = "",
                color = primaryColor,
                modifier = modifier
                    .width(40.dp)
                    .shimmerBackground(),
                fontFamily = gilroyMediumBoldFont,
            )
        }

        // Padding is applied after the 300 by 150 dp size, so the painted banner is 260 by 130 dp,
        // centred by the align call.
        Box(
            modifier = modifier
                .align(Alignment.CenterHorizontally)
                .width(300.dp)
                .height(150.dp)
                .padding(horizontal = 20.dp, vertical = 10.dp)
                .shimmerBackground(
                    shape = RoundedCornerShape(20.dp)
                ),
        )

        Row {
            repeat(7) {
                // Outer padding of 6 dp inside the 70 by 100 dp box leaves a painted pill of 58 by
                // 88 dp. The inner 10 dp padding only affects content, and the Column has none.
                Column(
                    modifier = Modifier
                        .width(70.dp)
                        .height(100.dp)
                        .padding(6.dp)
                        .shimmerBackground(
                            shape = RoundedCornerShape(40.dp)
                        )
                        .padding(vertical = 10.dp)
                ) {}
            }
        }

        // Repeats the earlier header row so a second section title shows above the card row.
        Row(
            modifier = modifier.padding(start = 4.dp, top = 20.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = {
                CommonTextViewSize16(
                    text = "",
                    fontSize = 20.sp,
                    modifier = modifier
                        .weight(1f)
                        .padding(end = 20.dp)
                        .shimmerBackground(),
                )
                CommonTextViewSize14(
                    text = "",
                    color = primaryColor,
                    modifier = modifier
                        .width(40.dp)
                        .shimmerBackground(),
                    fontFamily = gilroyMediumBoldFont,
                )
            }
        )

        // horizontalScroll lets the four fixed-width cards run past the screen edge instead of
        // being squeezed into the visible width.
        Row(
            modifier = modifier
                .padding(top = 5.dp)
                .horizontalScroll(rememberScrollState())
        ) {
            repeat(4) {
                // Uses the default fillMaxWidth of false, so each card takes 280 dp, of which 262
                // dp is content after the 2 dp start and 16 dp end padding.
                RestaurantListShimmer()
            }
        }


    }
}


@Composable
fun RestaurantListShimmer(modifier: Modifier = Modifier, fillMaxWidth: Boolean = false){
    Column(modifier = modifier.fillMaxWidth()){
        // The 16 dp end padding is what spaces neighbouring cards in a scrolling row.
        // defaultMinSize keeps an empty card at least 230 dp tall, and clip uses the same 20 dp
        // rounding as the card shape so the shimmer does not spill past the corners.
        Card(
            modifier = (if (fillMaxWidth) modifier.fillMaxWidth() else modifier.width(280.dp))
                .padding(start = 2.dp, top = 6.dp, end = 16.dp, bottom = 6.dp)
                .defaultMinSize(minHeight = 230.dp)
                .clip(RoundedCornerShape(20.dp)),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = white),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        ) {
            // Placeholder for the card's top image, 150 dp tall across the full card width.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .shimmerBackground()
            )
            Column(modifier = modifier.padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 8.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // As the only weighted child in the row, it fills all width left after the 60
                    // dp badge, whatever the 0.8 fraction. The empty text still measures one 16 sp
                    // line, which sets the bar's height.
                    Text(
                        text = "",
                        modifier = modifier
                            .weight(0.8f)
                            .shimmerBackground(),
                        color = mateBlack,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = gilroyNormalFont,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Width and height are fixed before the 10 dp start padding, so the painted
                    // badge is 50 by 10 dp.
                    Row(
                        modifier = modifier
                            .width(60.dp)
                            .height(10.dp)
                            .padding(start = 10.dp)
                            .shimmerBackground(shape = RoundedCornerShape(12.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {}
                }
                // Full-width bar for a second text line. Its vertical padding comes before the
                // shimmer, so 4 dp above and below stay unpainted.
                Text(
                    text = "",
                    modifier = modifier
                        .padding(vertical = 4.dp)
                        .fillMaxWidth()
                        .shimmerBackground(),
                    color = mateBlack,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = gilroyNormalFont,
                    textAlign = TextAlign.Center,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "",
                        modifier = modifier
                            .width(60.dp)
                            .shimmerBackground(),
                        color = colorResource(R.color.black_1C1C1C),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = gilroyNormalFont,
                    )
                    // The grey background is applied first, so it spans the whole 60 dp. The
                    // shimmer starts after the 10 dp start padding, leaving a 10 dp grey strip at
                    // the left of the chip.
                    Text(
                        text = "",
                        modifier = Modifier
                            .background(colorResource(R.color.grey_F8F8F8), RoundedCornerShape(20.dp))
                            .width(60.dp)
                            .padding(start = 10.dp)
                            .shimmerBackground(shape = RoundedCornerShape(12.dp)),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = gilroyNormalFont,
                    )
                }
            }
        }
    }
}
