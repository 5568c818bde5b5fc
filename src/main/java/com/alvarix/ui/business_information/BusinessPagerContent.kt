/*
 * Shows a horizontally swipeable pager in which each page lists every Cuisine in deliveryList as
 * one row, with its name on the left and its status right-aligned. Both texts are green when the
 * item is selected and near-black when it is not. The caller owns the PagerState and the list, and
 * this class only reads them, so the page count and the list contents are set elsewhere.
 */
package com.alvarix.ui.business_information

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.model.Cuisine
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.gilroyMediumBoldFont

@OptIn(ExperimentalFoundationApi::class)
class BusinessPagerContent(
    private val pagerState: PagerState,
    private val deliveryList: SnapshotStateList<Cuisine>,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The page index is ignored, so every page shows the same list.
        HorizontalPager(state = pagerState) { _ ->
            Column {
                // Reading the SnapshotStateList during composition subscribes to it, so adding,
                // removing or replacing items recomposes the pager. An empty list leaves each page
                // blank.
                deliveryList.forEach {
                    // The caller's modifier is applied to every row and again to the status text,
                    // so anything it carries takes effect in both places.
                    Row(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(top = 15.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The name keeps its natural width and holds the row's start.
                        CommonTextViewSize14(
                            text = it.name.toNonNullString(),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W500,
                            color = if (it.isSelected) colorResource(R.color.green_14801D) else colorResource(
                                R.color.black_1C1C1C
                            ),
                            fontFamily = gilroyMediumBoldFont
                        )
                        // weight(1f, true) makes the status fill the rest of the row, 8.dp clear
                        // of the name, and TextAlign.End keeps its text flush with the right edge.
                        CommonTextViewSize14(
                            modifier = modifier
                                .weight(1f, true)
                                .padding(start = 8.dp),
                            text = it.status.toNonNullString(),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W500,
                            color = if (it.isSelected) colorResource(R.color.green_14801D) else colorResource(
                                R.color.black_1C1C1C
                            ),
                            fontFamily = gilroyMediumBoldFont,
                            textAlign = TextAlign.End
                        )
                    }
                }
            }
        }
    }
}
