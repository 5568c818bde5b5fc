/*
 * Click callback for the delivery option. It first requests an opening check, then either selects
 * option index 0 with order type "delivery" or, when delivery is disabled, writes a message naming
 * the restaurant into the dialog text and raises the restaurant-closed dialog.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.alvarix.model.Restaurant
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class DeliveryOptionAction(
    private val validateRestaurantOpeningDelegate: MutableState<Boolean>,
    private val enableDeliveryDelegate: MutableState<Boolean>,
    private val selectOptionDelegate: MutableIntState,
    private val orderTypeDelegate: MutableState<String>,
    private val restaurantDelegate: MutableState<Restaurant>,
    private val dialogTextDelegate: MutableState<String>,
    private val showRestaurantCloseDialogDelegate: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        setValidateRestaurantOpening(validateRestaurantOpeningDelegate, true)
        if (isEnableDelivery(enableDeliveryDelegate)) {
            // Index 0 is the delivery slot and CollectionOptionAction uses 1, so the two actions
            // keep the selected option and order type changing as a pair.
            setSelectOption(selectOptionDelegate, 0)
            setOrderType(orderTypeDelegate, "delivery")
        } else {
            setDialogText(dialogTextDelegate, """Unfortunately, ${getRestaurant(restaurantDelegate)?.restaurant_name} is not providing delivery at the moment""")
            setShowRestaurantCloseDialog(showRestaurantCloseDialogDelegate, true)
        }
    }
}
