/*
 * Suspends while the given bottom sheet animates closed, so it must be called from a coroutine.
 */
package com.alvarix.ui.home

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
private suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
