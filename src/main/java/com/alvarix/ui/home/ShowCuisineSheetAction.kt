/*
 * Launches a coroutine that calls showCuisineSheet with the sheet state. It also registers a
 * CuisineSheetCloser on the flag, which runs when that job ends, whether it completes, fails or is
 * cancelled.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
class ShowCuisineSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val showCuisineSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch { showCuisineSheet(sheetState) }.invokeOnCompletion(CuisineSheetCloser(showCuisineSheet))
    }
}
