/*
 * Draws one tappable category chip as a rounded pill whose fill, border and text colour switch
 * together between a selected look and a plain one. Tapping only calls onClick. The caller owns
 * the selected flag and decides whether it is shown, so the chip keeps no state of its own.
 */
package com.alvarix.ui.sort_filter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.model.Category
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White

/** A filter chip with the category's title; filled while selected, when showSelected asks for the selection to show. */
@Composable
fun MaxDistance(category: Category, selected: Boolean, showSelected: Boolean, onClick: () -> Unit) {
    // Both flags must hold: a selected chip still looks plain while showSelected is false.
    val filled = selected && showSelected
    // The outer 8dp end padding spaces chips apart outside the pill, while the inner padding lies
    // inside the background, border and click area.
    Text(
        text = category.title.toNonNullString(),
        modifier = Modifier
            .padding(end = 8.dp)
            .background(if (filled) PrimaryColor else White, RoundedCornerShape(20.dp))
            .border(1.dp, if (filled) PrimaryColor else Outline_grey, RoundedCornerShape(20.dp))
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        fontSize = 14.sp,
        fontFamily = GilroySemiFont,
        color = if (filled) White else MateBlack
    )
}
