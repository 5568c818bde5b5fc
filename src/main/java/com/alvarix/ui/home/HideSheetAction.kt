package com.alvarix.ui.home

import androidx.compose.material3.SheetState

/**
 * Suspends until the hide animation finishes; call from a coroutine.
 */
private suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
