/*
 * Renders a white row in the dine-in basket that shows the current table from DineIn.tableName()
 * and a Change link. Tapping Change sets the caller's showTableSheet flag to true, which makes
 * this composable include DineInSelectTableBottomSheet. The sheet's cancel action is a
 * DineInBasketHideSheetAction. It hides tableSheetState in the given scope and then sets the flag
 * back to false, which removes the sheet. The caller owns the flag, the sheet state and the scope,
 * so it can observe or reset them too.
 */
package com.alvarix.ui.dinein_basket

import com.alvarix.ui.dine_in.DineIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.dine_in.DineInSelectTableBottomSheet
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import kotlinx.coroutines.CoroutineScope
import androidx.navigation.NavController
import androidx.compose.foundation.clickable

/**
 * Needs the Material 3 experimental opt-in because it takes a SheetState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.DineInBasketTableCard(
    modifier: Modifier,
    showTableSheet: MutableState<Boolean>,
    tableSheetState: SheetState,
    navController: NavController,
    scope: CoroutineScope
) {
    Row(
        modifier = modifier
            .padding(16.dp)
            .background(White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_table),
            contentDescription = "",
            tint = Color.Unspecified
        )


        // The weighted column fills the space between the icon and the Change link, which pushes
        // the link to the row's end.
        Column(
            modifier = modifier
                .padding(horizontal = 8.dp)
                .weight(1f, true)
        ) {
            CommonTextViewSize14(
                text = stringResource(id = R.string.table_),
                modifier = modifier.alpha(0.5f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = MateBlack,
                fontFamily = GilroyNormalFont
            )
            // The table name is read from DineIn.tableName() on each composition.
            CommonTextViewSize16(
                text = DineIn.tableName(),
                fontWeight = FontWeight.Bold,
                fontFamily = GilroySemiFont
            )
        }
        // The click only sets the flag; the sheet appears when the row recomposes after reading
        // showTableSheet.value.
        CommonTextViewSize16(
            text = stringResource(id = R.string.change),
            modifier = modifier.clickable { showTableSheet.value = true },
            color = PrimaryColor,
            fontWeight = FontWeight.Medium
        )

        // Table selection sheet
        if (showTableSheet.value)
            // Because of the surrounding if, showTableSheet.value is always true here. The flag
            // object itself goes to the cancel action so it can reset the flag after hiding.
            DineInSelectTableBottomSheet(
                showTableSheet = showTableSheet.value,
                tableSheetState = tableSheetState,
                onCancelClick = DineInBasketHideSheetAction(
                    scope = scope,
                    tableSheetState = tableSheetState,
                    showTableSheet = showTableSheet
                ),
                navController = navController
            )
    }
}
