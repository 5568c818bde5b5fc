/*
 * Calls MyWalletScreen$lambda$8 with the add-wallet dialog state holder and true when invoked.
 */
package com.alvarix.ui.wallet

import androidx.compose.runtime.MutableState

internal class ShowAddWalletDialogAction(
   private val showAddWalletDialogDelegate: MutableState<Boolean>,
) : Function0<Unit> {
  override fun invoke() {
    `MyWalletScreen$lambda$8`(showAddWalletDialogDelegate, true)
  }
}
