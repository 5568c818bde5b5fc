/*
 * Shows one category name in the category bar and marks the selected one by its font weight.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.font.FontWeight
import com.alvarix.model.MenuItem
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.gilroySemiFont

class MenuCategoryLabel(
    private val menuItem: MenuItem,
    private val index: Int,
    private val menuIndex: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        // Reading menuIndex.intValue here ties this label to that state, so when MenuIndexSelect
        // stores a new index the labels recompose and only the one whose index matches turns W600.
        CommonTextViewSize16(
            text = menuItem.category_name.toNonNullString(),
            fontWeight = if (menuIndex.intValue == index) FontWeight.W600 else FontWeight.W400,
            fontFamily = gilroySemiFont,
        )
    }
}
