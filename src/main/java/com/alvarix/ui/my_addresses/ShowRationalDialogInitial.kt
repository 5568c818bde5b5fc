/*
 * Supplies a fresh Compose boolean state, starting false, on each invoke, usable as an
 * initializer.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ShowRationalDialogInitial : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
