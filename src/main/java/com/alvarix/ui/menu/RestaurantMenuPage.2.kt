package com.alvarix.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.model.MenuItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.black
import com.alvarix.ui.theme.gilroyMediumBoldFont

/**
 * Renders a category row: its name over an underline whose colour shows whether it is selected.
 */
@Composable
fun MenuRowItem(item: MenuItem, isSelected: Boolean = false) {
    // Only the underline changes with selection; the text stays black either way.
    val backgroundColor =
        if (isSelected) colorResource(R.color.black_1C1C1C) else colorResource(R.color.grey_D9D9D9)
    Column(
        Modifier,
        Arrangement.Top,
        Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .drawBehind {
                    // Underline drawn 2.dp above the bottom edge of the box
                    val strokeWidth = 6.toDp().value
                    val lineY = size.height - 2.dp.toPx()
                    // The stroke width is 6 px divided by the screen density, passed on as pixels.
                    // At density 2.0 that is 3f, so the line gets thinner on denser screens.
                    drawLine(
                        backgroundColor,
                        Offset(0f, lineY),
                        Offset(
                            size.width,
                            lineY,
                        ),
                        strokeWidth)
                },
            propagateMinConstraints = false,
            contentAlignment = Alignment.TopStart,
        ) {
            // The 5.dp bottom padding keeps the text above the underline.
            CommonTextViewSize16(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(
                        bottom = 5.dp,
                    ),
                text = item.category_name.toNonNullString(),
                fontWeight = FontWeight(500),
                color = black,
                fontFamily = gilroyMediumBoldFont,
            )
        }
    }
}
