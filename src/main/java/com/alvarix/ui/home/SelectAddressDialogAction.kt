/*
 * Builds a handler that makes the address dialog visible.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState

private fun selectAddressDialogAction(showSelectAddressDialog: MutableState<Boolean>) =
    { showSelectAddressDialog.value = true }
