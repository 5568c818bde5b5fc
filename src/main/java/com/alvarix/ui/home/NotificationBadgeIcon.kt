/*
 * Draws the notification bell as a 35dp rounded off-white badge inside a box scope, with the round
 * background drawable painted behind the icon.
 */
package com.alvarix.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.BoxScope as BadgedBoxScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.ui.theme.offWhite

@Composable
private fun BadgedBoxScope.NotificationBadgeIcon(modifier: Modifier) {
    // Modifier order matters here. The background and paint fill the whole 35dp square, while the
    // padding applied last insets only the icon glyph, leaving it 23dp wide.
    Icon(
        painterResource(id = R.drawable.ic_notification),
        contentDescription = "",
        modifier = modifier
            .background(color = offWhite, shape = RoundedCornerShape(20.dp))
            .size(35.dp, 35.dp)
            .paint(
                painterResource(id = R.drawable.ic_off_white_round_background),
                contentScale = ContentScale.Crop
            )
            .padding(6.dp)
    )
}
