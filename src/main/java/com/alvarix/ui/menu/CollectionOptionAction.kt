/*
 * Click callback for the collection option. It first requests an opening check, then either
 * selects option index 1 with order type "pickup" or, when collection is disabled, fills the
 * dialog title with a message naming the restaurant and raises the restaurant-closed dialog.
 * DeliveryOptionAction is its counterpart with index 0 and "delivery".
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.alvarix.model.Restaurant
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class CollectionOptionAction(
    private val validateRestaurantOpeningDelegate: MutableState<Boolean>,
    private val enableCollectionDelegate: MutableState<Boolean>,
    private val selectOptionDelegate: MutableIntState,
    private val orderTypeDelegate: MutableState<String>,
    private val restaurantDelegate: MutableState<Restaurant>,
    private val dialogTitleDelegate: MutableState<String>,
    private val showRestaurantCloseDialogDelegate: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // Set before the branch, so the opening check is requested on both paths, including when
        // the closed dialog is shown.
        setValidateRestaurantOpening(validateRestaurantOpeningDelegate, true)
        if (isEnableCollection(enableCollectionDelegate)) {
            setSelectOption(selectOptionDelegate, 1)
            setOrderType(orderTypeDelegate, "pickup")
        } else {
            // The message goes into the dialog title state, while the delivery action writes its
            // message into a dialog text state.
            setDialogTitle(dialogTitleDelegate, """Unfortunately, ${getRestaurant(restaurantDelegate)?.restaurant_name} is not providing collections at the moment""")
            setShowRestaurantCloseDialog(showRestaurantCloseDialogDelegate, true)
        }
    }
}
