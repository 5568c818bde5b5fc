/*
 * Suspends until the given bottom sheet has hidden, so callers must run it inside a coroutine.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideTableSheet(tableSheetState: SheetState) {
    tableSheetState.hide()
}
