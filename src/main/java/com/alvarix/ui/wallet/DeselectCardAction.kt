/*
 * Action invoked with one card: hands the shared saveCardList, that card and the
 * DeselectedCardCopy transform to updateCardSelection.
 */
package com.alvarix.ui.wallet

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.alvarix.model.PaymentMethod

internal class DeselectCardAction(
    private val saveCardList: SnapshotStateList<PaymentMethod>
) : Function1<PaymentMethod, Unit> {
    override fun invoke(card: PaymentMethod) {
        updateCardSelection(saveCardList, card, DeselectedCardCopy)
    }
}
