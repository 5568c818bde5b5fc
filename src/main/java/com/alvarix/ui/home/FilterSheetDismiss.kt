/*
 * Hides the filter bottom sheet in a coroutine and, once that job ends, sets the show flag to
 * false. invokeOnCompletion also runs if the coroutine is cancelled, so the flag is cleared either
 * way.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
class FilterSheetDismiss(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val showFilterSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion { showFilterSheet.value = false }
    }
}
