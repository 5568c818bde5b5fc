/*
 * Sets the dialog flag to true; the body never suspends.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState

suspend fun offerMenuDialogInfoEffect(dialogBusinessInfoDelegate: MutableState<Boolean>) {
    dialogBusinessInfoDelegate.value = true
}
