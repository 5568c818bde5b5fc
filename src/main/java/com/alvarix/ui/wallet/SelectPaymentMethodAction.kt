/*
 * When invoked, stores the card at page as the payment method in MyPreferences, then passes the
 * list, that card and SelectedPaymentMethodCopy to updateCardSelection. The preference is written
 * before the list changes, and preferences.element must hold a MyPreferences or the cast throws.
 */
package com.alvarix.ui.wallet

import com.alvarix.model.PaymentMethod
import com.alvarix.utils.MyPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.internal.Ref

internal class SelectPaymentMethodAction(
   private val preferences: Ref.ObjectRef<Any>,
   private val saveCardList: SnapshotStateList<PaymentMethod>,
   private val page: Int,
) : Function0<Unit> {
  override fun invoke() {
    (preferences.element as MyPreferences).setPaymentMethod(
      saveCardList.get(page) as PaymentMethod,
    )
    updateCardSelection(saveCardList, saveCardList.get(page) as PaymentMethod,
        SelectedPaymentMethodCopy)
  }
}
