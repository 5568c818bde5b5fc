package com.alvarix.ui.home

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.scaffold.g5_2

/**
 * Dismiss callback that hides the filter sheet once the sheet call finishes or is cancelled.
 */
class FilterSheetDismiss(
    private val scope: CoroutineScope,
    private val sheetState: g5_2,
    private val showFilterSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sheetState.c()
        }.invokeOnCompletion { showFilterSheet.value = false }
    }
}
