/*
 * Each invoke of this singleton creates a fresh Compose MutableState initially holding false.
 */
package com.alvarix.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ShowRationalDialogInitializer : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
