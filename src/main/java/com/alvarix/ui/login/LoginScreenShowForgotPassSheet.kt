/*
 * Suspending extension on the Material 3 SheetState whose body calls the sheet's show.
 */
package com.alvarix.ui.login

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun SheetState.show() {
    show()
}
