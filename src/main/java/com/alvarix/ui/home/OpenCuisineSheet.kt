/*
 * Hides the cuisine sheet. It launches the sheet's hide in scope, and once that coroutine
 * completes, even by cancellation, it sets the shared show flag to false.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
class OpenCuisineSheet(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val showCuisineSheetDelegate: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            showCuisineSheetDelegate.value = false
        }

    }
}
