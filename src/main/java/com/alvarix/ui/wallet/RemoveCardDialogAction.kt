/*
 * Calls MyWalletScreen$lambda$11 with the remove-dialog state holder and true when invoked.
 */
package com.alvarix.ui.wallet

import androidx.compose.runtime.MutableState

internal class RemoveCardDialogAction(
   private val showRemoveDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
  override fun invoke() {
    `MyWalletScreen$lambda$11`(showRemoveDialogDelegate, true)
  }
}
