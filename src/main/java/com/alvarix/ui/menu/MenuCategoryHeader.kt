/*
 * Draws the heading for one menu category inside a lazy list item: a full-width off-white strip
 * with padding that shows the category name in a 20 sp Gilroy semibold face. The filter list is
 * read only to decide whether the heading appears at all.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.model.Menu
import com.alvarix.model.MenuItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.ui.theme.offWhite

class MenuCategoryHeader(
    private val filterList: List<Menu>,
    private val menuItem: MenuItem,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // With an empty filterList nothing is emitted for this item, not even the padded strip.
        if (filterList.isNotEmpty()) {
            CommonTextViewSize16(
                modifier = modifier
                    .background(offWhite)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                text = menuItem.category_name.toString(),
                fontSize = 20.sp,
                fontWeight = FontWeight.W500,
                fontFamily = gilroySemiFont,
                textAlign = TextAlign.Start,
            )
        }
    }
}
