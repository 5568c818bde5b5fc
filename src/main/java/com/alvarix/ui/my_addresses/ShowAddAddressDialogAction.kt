/*
 * Opens the add-address dialog by setting its shared visibility flag to true. Nothing here resets
 * the flag.
 */
package com.alvarix.ui.my_addresses

import androidx.compose.runtime.MutableState

class ShowAddAddressDialogAction(
  private val showAddAddressDialog: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showAddAddressDialog.value = true
  }
}
