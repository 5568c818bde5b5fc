/*
 * Pushes a new item count and total into Compose state, so composables reading them recompose with
 * the updated order summary.
 */
package com.alvarix.ui.menu

import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import com.alvarix.utils.MyPreferences

internal suspend fun updateCheckoutSummary(
    itemCount: Int, itemPrice: Float,
    myPreferences: MyPreferences,
    cartCount: MutableIntState,
    cartTotal: MutableFloatState,
) {

    // update total and items count at the order.
    cartCount.intValue = itemCount
    cartTotal.floatValue = itemPrice
    Log.e("TAG", "updateCheckoutCount ${cartCount.intValue}")
    // Logs only whether a restaurant is stored for the order, not the restaurant itself.
    Log.e(
        "TAG",
        "orderRestaurant ${myPreferences.orderRestaurant == null}"
    )
}
