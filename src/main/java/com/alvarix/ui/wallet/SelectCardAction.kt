/*
 * Action invoked with one card: forwards the shared saveCardList, that card and SelectedCardCopy
 * to updateCardSelection, mirroring DeselectCardAction.
 */
package com.alvarix.ui.wallet

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.alvarix.model.PaymentMethod

internal class SelectCardAction(
    private val saveCardList: SnapshotStateList<PaymentMethod>
) : Function1<PaymentMethod, Unit> {
    override fun invoke(card: PaymentMethod) {
        updateCardSelection(saveCardList, card, SelectedCardCopy)
    }
}
