package com.alvarix.ui.menu

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alvarix.model.MenuItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.Transparent_primary
import com.alvarix.ui.theme.White

/**
 * Category chips in one horizontal row. The caller owns the selection and must update
 * selectedCategoryIndex from onItemClick.
 */
@Composable
fun ListOfCategroy(
    modifier: Modifier,
    listOfCategory: ArrayList<MenuItem>,
    selectedCategoryIndex: Int,
    onItemClick: (MenuItem, Int) -> Unit
) {
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .background(White)
            .padding(horizontal = 16.dp, vertical = 16.dp),
    )
    {
        // Selection matches by position, so an index outside the list highlights no chip.
        itemsIndexed(listOfCategory) { index, item ->
            MenuCategory(
                itemViewState = item,
                isSelected = (index == selectedCategoryIndex),
                onItemClick = { onItemClick.invoke(item, index) }
            )
        }
    }
}

@Composable
fun MenuCategory(
    itemViewState: MenuItem, modifier: Modifier = Modifier,
    isSelected: Boolean,
    onItemClick: (String) -> Unit
) {
    val backgroundColor = if (isSelected) Transparent_primary else OffWhite
    // An unselected chip draws its border in the background colour, so selected and unselected
    // chips keep the same 1dp size.
    val borderColor = if (isSelected) PrimaryColor else OffWhite
    val textColor = if (isSelected) PrimaryColor else Grey
    // Padding comes before clip, so the 4dp gap sits outside the rounded shape. Clip before
    // background keeps the fill inside the corners.
    Box(
        modifier = modifier
            .padding(horizontal = 4.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(size = 40.dp))
            .background(backgroundColor)
            .border(
                border = BorderStroke(1.dp, borderColor),
                shape = RoundedCornerShape(size = 40.dp)
            )
            .clickable(interactionSource = null, indication = null) {
                // ListOfCategroy ignores this name and reports its own item and index instead.
                onItemClick(itemViewState.category_name.toNonNullString())
            }
    ) {
        CommonTextViewSize14(
            modifier = modifier
                .padding(horizontal = 10.dp, vertical = 8.dp)
                .widthIn(min = 50.dp),
            text = itemViewState.category_name.toNonNullString(),
            color = textColor,
            fontWeight = FontWeight(500),
            fontFamily = GilroyNormalFont,
            maxLines = 3
        )
    }
}
