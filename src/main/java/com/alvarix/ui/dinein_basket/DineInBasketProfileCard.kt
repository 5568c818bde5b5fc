/*
 * Renders a white row in the dine-in basket with a name caption and the logged-in user's full
 * name, read from MyApp.prefs.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.White

/**
 * ColumnScope extension that only displays data; it holds no state and takes no clicks.
 */
@Composable
fun ColumnScope.DineInBasketProfileCard(modifier: Modifier) {
    Row(
        modifier = modifier
            .padding(16.dp)
            .background(White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_profile),
            contentDescription = "",
            tint = Color.Unspecified
        )
        // Unlike the guest and table cards, this column has no weight, so it takes only the width
        // its text needs.
        Column(modifier = modifier.padding(horizontal = 8.dp)) {
            // Half-opacity 12sp caption above the name.
            CommonTextViewSize14(
                text = stringResource(id = R.string.name),
                modifier = modifier.alpha(0.5f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = MateBlack,
                fontFamily = GilroyNormalFont
            )

            // Joins first and last name with a space, with null parts treated as empty, then
            // trims. With only a first name, the trailing space is dropped. With both names null,
            // or with no logged-in user, the text is empty.
            CommonTextViewSize16(
                text = MyApp.prefs.getLoggedInUser()?.let { "${it.first_name.orEmpty()} ${it.last_name.orEmpty()}".trim() }.orEmpty(),
                fontWeight = FontWeight.Bold,
                fontFamily = GilroySemiFont
            )
        }
    }
}
