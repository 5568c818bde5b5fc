/*
 * Shows the cuisines in a modal bottom sheet as an adaptive grid under a title, with an apply
 * button below. The sheet builds its own copies and selection list when it appears and hands the
 * copies back on apply.
 */
package com.alvarix.ui.all_cuisines

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.model.Cuisine
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.home.CuisineList
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.white

/**
 * Every cuisine as a chip to select or unselect. The sheet works on copies: onDone receives the whole list with the
 * new isSelected flags; dismissing leaves the cuisines as they were.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AllCuisines(
    showCuisineSheet: Boolean,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onDone: (List<Cuisine>) -> Unit,
    listOfCuisines: List<Cuisine>,
) {
    // Returning before the remember calls drops their values when the sheet hides, so each showing
    // starts again from listOfCuisines.
    if (!showCuisineSheet) return
    // Without a key, this list is built once per showing; a new listOfCuisines arriving while the
    // sheet is open is not picked up. Copying keeps changes made to these items off the caller's
    // objects.
    val cuisines = remember { listOfCuisines.map { it.copy() } }
    // A single mutable list, holding the copies that were already selected on opening, is shared
    // by every grid cell for as long as the sheet stays shown.
    val selectedCuisines = remember { ArrayList(cuisines.filter { it.isSelected }) }
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = white) {
        CommonTextViewSize16(
            modifier = Modifier.padding(horizontal = 20.dp),
            text = stringResource(R.string.browse_by_cuisines),
            fontSize = 20.sp,
            fontFamily = gilroyMediumBoldFont
        )
        // Adaptive fits as many columns as allow at least 76dp each. For example, a 360dp-wide
        // sheet minus 28dp of padding leaves 332dp, and 332 / 76 rounds down to 4 columns. The
        // 400dp height cap makes long lists scroll inside the sheet, so the button stays on
        // screen.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(76.dp),
            modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp).padding(horizontal = 14.dp, vertical = 10.dp)
        ) {
            items(cuisines) { cuisine ->
                CuisineList(itemViewState = cuisine, selectedCuisines = selectedCuisines, onItemClick = {})
            }
        }
        // onDone receives every copy, selected or not, and does not close the sheet; hiding it is
        // up to the caller's showCuisineSheet.
        AppThemeButton(
            onClick = { onDone(cuisines) },
            text = stringResource(R.string.apply),
            modifier = Modifier.fillMaxWidth().padding(20.dp)
        )
    }
}
