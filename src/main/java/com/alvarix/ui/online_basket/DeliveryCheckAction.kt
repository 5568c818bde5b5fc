/*
 * Runs when delivery is chosen. It always requests a restaurant-opening validation. If delivery is
 * enabled, it switches the order type to delivery and requests the checkout message and offer
 * check. Otherwise it fills in the closed message and shows the dialog.
 */
package com.alvarix.ui.online_basket

import androidx.compose.runtime.MutableState
import com.alvarix.model.Restaurant

internal class DeliveryCheckAction(
    private val viewModel: CartViewModel,
    private val fetchCheckoutMessage: MutableState<Boolean>,
    private val fetchOfferCheck: MutableState<Boolean>,
    private val restaurantCloseMessage: MutableState<String>,
    private val showRestaurantIsClosedDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        viewModel.validateRestaurantOpening.value = true
        if (viewModel.enableDelivery.value) {
            viewModel.deliveryClicked.value = true
            viewModel.collectionClicked.value = false
            viewModel.orderType.value = "delivery"
            fetchCheckoutMessage.value = true
            fetchOfferCheck.value = true
        } else {
            // The restaurant must already be loaded, because a null value throws here.
            val restaurant: Restaurant = viewModel.restaurant.value!!
            restaurantCloseMessage.value =
                "Unfortunately, ${restaurant.restaurant_name} is not providing delivery at the moment"
            showRestaurantIsClosedDialog.value = true
        }
    }
}
