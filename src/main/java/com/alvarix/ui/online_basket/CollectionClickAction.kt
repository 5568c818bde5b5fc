/*
 * A no-argument click handler that puts the cart into collection mode when the view model allows
 * collection, and otherwise fills in and opens the restaurant-closed dialog instead.
 */
package com.alvarix.ui.online_basket

import androidx.compose.runtime.MutableState

class CollectionClickAction(
    private val viewModel: CartViewModel,
    private val fetchCheckoutMessage: MutableState<Boolean>,
    private val fetchOfferCheck: MutableState<Boolean>,
    private val restaurantCloseMessage: MutableState<String>,
    private val showRestaurantIsClosedDialog: MutableState<Boolean>
) : Function0<Unit> {
    @Override
    override fun invoke() {
        // Set before the branch, so the opening check is requested whether or not collection is
        // available.
        viewModel.validateRestaurantOpening.value = true
        if (viewModel.enableCollection.value) {
            viewModel.collectionClicked.value = true
            viewModel.deliveryClicked.value = false
            // The literal "pickup" is what OrderTypeCardContent falls back to the collection icon
            // for, since only "delivery" selects the motor icon.
            viewModel.orderType.value = "pickup"
            fetchCheckoutMessage.value = true
            fetchOfferCheck.value = true
        } else {
            // Requires restaurant to be loaded; the !! throws a NullPointerException if it is
            // still null.
            restaurantCloseMessage.value =
                "Unfortunately, ${viewModel.restaurant.value!!.restaurant_name} is not providing collections at the moment"
            showRestaurantIsClosedDialog.value = true
        }
    }
}
