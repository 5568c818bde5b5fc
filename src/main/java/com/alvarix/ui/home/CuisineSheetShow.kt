/*
 * Suspends until the given Material3 sheet state finishes showing, so call it from a coroutine.
 */
package com.alvarix.ui.home

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun showCuisineSheet(sheetState: SheetState) {
    sheetState.show()
}
