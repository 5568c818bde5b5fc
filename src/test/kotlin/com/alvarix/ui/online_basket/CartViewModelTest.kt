/*
 * Runs CartViewModel.settingLogic on its own: the test sets the restaurant, the time slots and the
 * clicked order type directly, calls settingLogic, then reads the enable flags, order type, first
 * slot and closed check. The test calls settingLogic again after each change, so every check sees
 * results computed from the new inputs. It covers three cases in turn: an open restaurant with
 * collection chosen, a restaurant that does not deliver with delivery chosen, and a closed day.
 */
package com.alvarix.ui.online_basket

import com.alvarix.model.Restaurant
import com.alvarix.model.TimeSlotResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartViewModelTest {
    @Test
    fun deliveryAndCollectionFollowTheRestaurantAndItsSlots() {
        // Both delivery and pickup are open, and each has its own slot list.
        val open = TimeSlotResponse(date = "2030-06-03", delivery = true, pickup = true,
            delivery_slots = listOf("06:30 PM", "06:45 PM"), pickup_slots = listOf("06:00 PM"))
        val cart = CartViewModel().apply {
            restaurant.value = Restaurant(id = 1, online_order = "yes", restaurant_delivery = "yes", restaurant_pickup = "yes")
            timeSlots.value = open
            collectionClicked.value = true
        }
        cart.settingLogic()
        assertTrue(cart.enableDelivery.value && cart.enableCollection.value)
        // With collection clicked, the order type is "pickup" and the first slot comes from
        // pickup_slots, not delivery_slots.
        assertEquals("pickup", cart.orderType.value)
        assertEquals("06:00 PM", cart.firstSlot.value)
        assertFalse(cart.checkIsRestaurantClosed())
        // a restaurant that doesn't deliver puts a delivery choice on collection
        cart.restaurant.value = Restaurant(id = 1, online_order = "yes", restaurant_delivery = "no", restaurant_pickup = "yes")
        cart.collectionClicked.value = false
        cart.deliveryClicked.value = true
        cart.settingLogic()
        assertFalse(cart.enableDelivery.value)
        assertEquals("pickup", cart.orderType.value)

        // A closed day turns off delivery, collection and the date picker, and leaves the order
        // type empty.
        cart.timeSlots.value = TimeSlotResponse(date = "2030-06-03", is_closed = true)
        cart.settingLogic()
        assertFalse(cart.enableDelivery.value || cart.enableCollection.value || cart.showDateUI.value)
        assertEquals("", cart.orderType.value)
        assertTrue(cart.checkIsRestaurantClosed())
    }
}
