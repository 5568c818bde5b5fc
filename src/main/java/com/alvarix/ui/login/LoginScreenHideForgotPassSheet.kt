package com.alvarix.ui.login

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState as g5_2

/**
 * A suspending extension, so it can only run inside a coroutine.
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun g5_2.hide() {
    hide()
}
