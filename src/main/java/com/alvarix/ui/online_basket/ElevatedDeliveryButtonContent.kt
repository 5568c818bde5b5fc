/*
 * Fills a row-shaped button with a 22 dp motor icon followed by a 16 sp, weight 500 "Delivery"
 * label. Apart from the drawable and the text, it matches the collection variant, so changes to
 * size or font usually belong in both.
 */
package com.alvarix.ui.online_basket

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import com.alvarix.R
import com.alvarix.ui.theme.gilroySemiFont

/**
 * The caller's modifier is chained onto both children, so any size or padding in it is applied to
 * the icon and to the label.
 */
class ElevatedDeliveryButtonContent(
    private val modifier: Modifier,
) {
    @Composable
    fun invoke(rowScope: RowScope) {
        Icon(
            painter = painterResource(R.drawable.ic_delivery_motor),
            contentDescription = null,
            modifier = modifier.size(22.dp)
        )
        // The 8 dp start padding separates the label from the icon.
        Text(
            text = "Delivery",
            modifier = modifier.padding(start = 8.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight(500),
            fontFamily = gilroySemiFont
        )
    }
}
