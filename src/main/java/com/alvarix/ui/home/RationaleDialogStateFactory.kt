/*
 * Function object that creates a fresh dialog-visibility state, starting hidden (false).
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object RationaleDialogStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
