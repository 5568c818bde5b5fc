/*
 * Pushes a new item count and subtotal into the UI state and, for a logged-in user, triggers an
 * offer check.
 */
package com.alvarix.ui.online_basket

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.alvarix.base.BaseViewModel
import com.alvarix.utils.MyPreferences

internal suspend fun refreshCartTotals(
    count: Int,
    total: Float,
    viewModel: CartViewModel,
    myPreferences: MyPreferences,
    baseViewModel: BaseViewModel,
    cartCount: MutableIntState,
    fetchOfferCheck: MutableState<Boolean>
) {
    cartCount.intValue = count
    // A total of 0.0 keeps the previous subtotal and skips the offer check, while the count is
    // still updated.
    if (total > 0.0f) {
        viewModel.cartSubtotal.value = total
        if (myPreferences.loggedInUser != null) {
            fetchOfferCheck.value = true
            baseViewModel.callOfferCheckApi(viewModel.generateOfferCheckParams())
        }
    }
}
