package com.alvarix.ui.track_order

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroySemiFont

/**
 * The Help button's content. The icon and the label both derive their modifiers from the same
 * modifier, so anything the caller sets on it applies to each of them.
 */
@Composable
fun TrackOrderHelpButtonContent(modifier: Modifier) {
    Icon(painterResource(R.drawable.ic_headphone), "help image", modifier.size(20.dp), tint = White)
    CommonTextViewSize16(
        modifier = modifier.padding(start = 11.dp),
        text = "Help",
        fontSize = 20.sp,
        fontWeight = FontWeight(500),
        color = White,
        fontFamily = gilroySemiFont,
    )
}
