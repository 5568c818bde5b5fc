/*
 * Fills a RowScope with the add_address string as text in FredokaNormalFont, coloured
 * primary_color, at weight 500.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.FredokaNormalFont

@Composable
fun RowScope.SelectAddressesAddButtonContent() {
    // Text and colour are read from resources, so they follow whatever string and colour resources
    // are active for the current configuration.
    CommonTextViewSize16(
        text = stringResource(id = R.string.add_address),
        fontFamily = FredokaNormalFont,
        color = colorResource(id = R.color.primary_color),
        fontWeight = FontWeight(500)
    )
}
