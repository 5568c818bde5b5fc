/*
 * Shows the banners from the view model's listOfBanners in a horizontal pager, with a row of dot
 * indicators below it, or shows nothing when the list is empty. The caller owns the PagerState, so
 * the pager and the dots share one currentPage. When a swipe changes that page, the dots recompose
 * to highlight the new one.
 */
package com.alvarix.ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alvarix.ui.theme.black
import com.alvarix.ui.theme.grey

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HomePageBannerItem(
    homePageViewModel: HomePageViewModel,
    pagerState: PagerState,
    modifier: Modifier
) {
    // An empty list composes neither the pager nor the dots, so no blank space is left.
    if (homePageViewModel.listOfBanners.size > 0) {
        // Fixed 300dp pages snap to the start edge, so on screens wider than 300dp plus the 40dp
        // of side padding, part of the next banner shows.
        HorizontalPager(
            state = pagerState,
            pageSize = PageSize.Fixed(300.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 10.dp),
            snapPosition = SnapPosition.Start,
        ) { page ->
            HomePageBannerPage(homePageViewModel = homePageViewModel)
        }
        // Page indicator: the current page's dot is wider and drawn in black
        Row(
            modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (i in 0 until homePageViewModel.listOfBanners.size) {
                // Example: with three banners and currentPage 1, dots 0 and 2 are 6dp grey circles
                // and dot 1 is an 18dp black rounded bar. The 6dp border fills the whole 6dp-high
                // spacer.
                Spacer(
                    modifier = modifier
                        .width(if (i != pagerState.currentPage) 6.dp else 18.dp)
                        .height(6.dp)
                        .border(
                            width = 6.dp,
                            color = if (i != pagerState.currentPage) grey
                            else black,
                            shape = if (i != pagerState.currentPage) CircleShape
                            else RoundedCornerShape(3.dp)
                        )
                )
                // A 6dp gap follows every dot, including the last one.
                Spacer(modifier = modifier.padding(start = 6.dp))
            }
        }
    }
}
