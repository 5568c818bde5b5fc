/*
 * Function object that hides the table sheet and then clears the flag that shows it.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class DineInBasketHideSheetAction(
    private val scope: CoroutineScope,
    private val tableSheetState: SheetState,
    val showTableSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The flag clears only once the launched hide job ends, whether it finished, failed or was
        // cancelled.
        scope.launch {
            hideTableSheet(tableSheetState)
        }.invokeOnCompletion { showTableSheet.value = false };
    }
}
