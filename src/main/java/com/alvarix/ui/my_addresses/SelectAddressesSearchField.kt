/*
 * Renders the post-code search hint as 14sp, weight-500 GilroyNormalFont text in MateBlack.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.MateBlack

@Composable
fun SelectAddressesSearchField() {
    Text(
        text = "Search for Post Code",
        modifier = Modifier.alpha(.5f),
        color = MateBlack,
        fontSize = 14.sp,
        fontWeight = FontWeight(500),
        fontFamily = GilroyNormalFont
    )
}
