/*
 * Draws a fixed placeholder layout for a restaurant menu screen: a banner with a round logo, name,
 * badge and distance lines, two filter blocks, a section title and five dish cards. Each block is
 * a Spacer or Card sized by fixed dp values or row weights, and each is painted by the
 * shimmerBackground extension, optionally with a shape. The function holds no state and takes no
 * data, so it renders the same tree every time. The 20dp horizontal inset used by most rows is
 * repeated by hand rather than shared.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alvarix.ui.theme.White
import com.alvarix.utils.shimmerBackground

/**
 * Only the outer Column takes the caller's modifier; every child below is built on a fresh
 * Modifier, so each element is sized only by its own chain.
 */
@Composable
fun RestaurantMenuShimmer(modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // restaurant banner image shimmer
        Box(modifier = Modifier.height(250.dp).fillMaxWidth().fillMaxWidth()) {
            // Padding comes before the background, so only the top 230dp of the 250dp box is
            // painted, leaving a 20dp unpainted strip at the bottom.
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 20.dp)
                    .shimmerBackground()
            )
            // Declared after the banner block, so it draws on top of it. Aligned BottomStart, the
            // 80dp circle spans 170dp to 250dp vertically: 60dp overlaps the banner and 20dp hangs
            // into the strip below it. The start padding sits outside the size, insetting it 20dp
            // from the left.
            Spacer(
                modifier = Modifier
                    .padding(start = 20.dp)
                    .size(80.dp)
                    .align(Alignment.BottomStart)
                    .shimmerBackground(CircleShape)
            )
        }

        // restaurant name shimmer
        Spacer(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 0.dp,
                    top = 10.dp
                )
                .fillMaxWidth()
                .height(24.dp)
                .shimmerBackground()
        )

        // restaurant badge shimmer
        Row(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 0.dp,
                    top = 8.dp
                )
                .fillMaxWidth()
        ) {
            // The weights 0.4 and 0.7 split the row width in a 4:7 ratio; for 330dp that gives
            // 120dp and 210dp. The end padding lies inside the weighted slot, so this block paints
            // 114dp and leaves a 6dp gap.
            Spacer(
                modifier = Modifier
                    .weight(0.4f)
                    .height(14.dp)
                    .padding(end = 6.dp)
                    .shimmerBackground()
            )
            Spacer(
                modifier = Modifier
                    .weight(0.7f)
                    .height(14.dp)
                    .shimmerBackground()
            )
        }

        // distance time shimmer
        Row(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 0.dp,
                    top = 12.dp
                ),
            verticalAlignment = Alignment.Top
        ) {
            // The weights sum to 1.0, so the three blocks take 20%, 50% and 30% of the row width.
            Spacer(
                modifier = Modifier
                    .weight(0.2f)
                    .height(14.dp)
                    .shimmerBackground()
            )
            // Horizontal padding inside this slot leaves a 6dp gap on each side between the three
            // painted blocks.
            Spacer(
                modifier = Modifier
                    .weight(0.5f)
                    .padding(horizontal = 6.dp)
                    .height(14.dp)
                    .shimmerBackground()
            )
            Spacer(
                modifier = Modifier
                    .weight(0.3f)
                    .height(14.dp)
                    .shimmerBackground()
            )
        }

        // restaurant filter shimmer
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 17.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The two blocks have equal weights. This one's end padding and the next one's start
            // padding combine into a 20dp gap between the two 45dp-tall rounded blocks.
            Spacer(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .height(45.dp)
                    .weight(0.5f)
                    .shimmerBackground(RoundedCornerShape(10.dp))
            )
            Spacer(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .height(45.dp)
                    .weight(0.5f)
                    .shimmerBackground(RoundedCornerShape(10.dp))
            )
        }
        // The fraction applies to the width left after the start padding; on a 360dp screen that
        // is 340dp × 0.4 = 136dp.
        Spacer(
            modifier = Modifier
                .padding(start = 20.dp, bottom = 5.dp)
                .fillMaxWidth(0.4f)
                .height(20.dp)
                .shimmerBackground()
        )

        // The card count is a fixed 5 and is not tied to any data.
        repeat(5) {
            // restaurant menu shimmer
            Box(
                modifier = Modifier
                    .padding(horizontal = 14.dp)
            ) {
                // The box's 14dp horizontal padding plus the card's 6dp padding puts the card edge
                // 20dp from the screen edge, lining up with the inset of the rows above.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(6.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = White
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
                ) {
                    // The image block is measured first at a fixed 130dp, so the fillMaxWidth
                    // lines in the column beside it fill only the width that remains.
                    Row {
                        // dish image shimmer
                        Spacer(
                            modifier = Modifier
                                .height(100.dp)
                                .width(130.dp)
                                .shimmerBackground(RoundedCornerShape(topStart = 10.dp, bottomStart = 10.dp))
                        )
                        // The 8dp padding insets all of the text placeholders from the card and
                        // the image edge.
                        Column(
                            modifier = Modifier.padding(8.dp)
                        ) {
                            // The explicit zero values make this the same as padding with only
                            // bottom = 6.dp.
                            Spacer(
                                modifier = Modifier
                                    .padding(
                                        bottom = 6.dp,
                                        top = 0.dp,
                                        start = 0.dp,
                                        end = 0.dp
                                    )
                                    .fillMaxWidth()
                                    .height(16.dp)
                                    .shimmerBackground()
                            )
                            // This block is 30% of the column's inner width, giving a shorter line
                            // between two full-width ones.
                            Spacer(
                                modifier = Modifier
                                    .padding(bottom = 6.dp)
                                    .fillMaxWidth(0.3f)
                                    .height(14.dp)
                                    .shimmerBackground()
                            )
                            Spacer(
                                modifier = Modifier
                                    .padding(bottom = 6.dp)
                                    .fillMaxWidth()
                                    .height(12.dp)
                                    .shimmerBackground()
                            )
                            // SpaceBetween pushes the two blocks to opposite ends of the row.
                            // CenterVertically centres the 14dp block against the 20dp one, 3dp
                            // from its top.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Spacer(
                                    modifier = Modifier
                                        .height(14.dp)
                                        .width(40.dp)
                                        .shimmerBackground()
                                )
                                Spacer(
                                    modifier = Modifier
                                        .height(20.dp)
                                        .width(30.dp)
                                        .shimmerBackground(RoundedCornerShape(8.dp))
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
