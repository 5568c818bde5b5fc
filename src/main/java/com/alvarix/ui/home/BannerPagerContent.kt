/*
 * Renders one banner page for a pager. The page is a fixed-width white card showing the image at
 * position index in the view model's listOfBanners, which Coil loads asynchronously. The same
 * placeholder drawable is shown while the image loads and again if loading fails, so the card
 * never appears blank.
 */
package com.alvarix.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.alvarix.R

@Composable
fun PagerScope.BannerPagerContent(
    homePageViewModel: HomePageViewModel,
    index: Int,
) {

    // The padding sits inside the 300dp width, so the visible card is 288dp wide and neighbouring
    // pages are 12dp apart.
    Card(
        modifier = Modifier
            .width(300.dp)
            .padding(horizontal = 6.dp)
            .clickable(
                onClick = {

                }
            ),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(4.dp)
    ) {
        // index must be a valid position in listOfBanners, or the lookup throws. Crop fills the
        // full-width 150dp area and trims whatever overflows.
        AsyncImage(
            model = homePageViewModel.listOfBanners[index].image_url,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp),
            placeholder = painterResource(id = R.drawable.restaurant_banner_placeholder),
            error = painterResource(id = R.drawable.restaurant_banner_placeholder),
            contentScale = ContentScale.Crop
        )
    }
}
