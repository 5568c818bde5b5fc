package com.alvarix.ui.online_basket

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alvarix.BackendRule
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.data.repo.UserManagementRepo
import com.alvarix.di.AppModule
import com.alvarix.model.CartItem
import com.alvarix.model.OfferCheckResponse
import com.alvarix.model.Restaurant
import com.alvarix.model.SiteSetting
import com.alvarix.model.TimeSlotResponse
import com.alvarix.model.User
import com.alvarix.utils.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CartViewModelTest {
    @get:Rule
    val backend = BackendRule()

    private fun offerCheck(base: BaseViewModel, cart: CartViewModel): OfferCheckResponse {
        base.callOfferCheckApi(cart.generateOfferCheckParams())
        val deadline = System.currentTimeMillis() + 10_000
        while (base.offerCheckApi.value?.status == Status.LOADING && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(Status.SUCCESS, base.offerCheckApi.value!!.status)
        return base.offerCheckApi.value!!.data!!
    }

    @Test
    fun totalsComeFromTheOfferCheckAndTheLocalChoices() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        val base = BaseViewModel(UserManagementRepo(AppModule.provideApiService(AppModule.provideRetrofit(app, AppModule.provideOkHttpClient()))))
        MyApp.prefs.saveLoggedInUser(User(id = 1)) // 139 points at 1p
        MyApp.prefs.saveSiteSetting(SiteSetting(site_currency = "£"))
        val cart = CartViewModel().apply {
            restaurant.value = Restaurant(id = 1, driver_tip = true)
            orderType.value = "delivery"
            // 2 x Large Margherita with two add-ons: 26.50, 10% day offer over 20
            cartItems.add(CartItem(id = 1012, menu_id = 101, menu_size = "Large", addon_name = "Extra cheese, Olives", quantity = 2))
            promoCode.value = "PIZZA5"
            voucherApplied.value = true
            cartTip.value = 2f
            cartCharity.value = 1f
            isRewardsCheck.value = true
        }
        val answer = offerCheck(base, cart)
        cart.cartCalculations(answer)
        assertEquals(7.65f, cart.cartDiscount.value, 0.001f)
        assertEquals("-£7.65", cart.cartDiscountAmount.value)
        assertEquals(1.39f, cart.cartRewardDiscount.value, 0.001f)
        assertEquals(2.5f, cart.cartDeliveryFee.value, 0.001f)
        assertEquals(answer.total, cart.cartTotal, 0.001f)
        assertEquals(23.46f, cart.cartTotal, 0.001f)
        // unticking the points gives them back without asking the backend again
        cart.isRewardsCheck.value = false
        cart.cartCalculations()
        assertEquals(24.85f, cart.cartTotal, 0.001f)

        cart.promoCode.value = "FREEDEL"
        cart.cartCalculations(offerCheck(base, cart))
        assertTrue(cart.freeDelivery.value)
        assertEquals(0f, cart.cartDeliveryFee.value, 0.001f)
        assertEquals(26.5f - 2.65f + 0.5f + 2f + 1f, cart.cartTotal, 0.001f)

        cart.promoCode.value = "OLD2020"
        cart.cartCalculations(offerCheck(base, cart))
        assertFalse(cart.validVoucher.value || cart.voucherApplied.value)
        // a collection drops the driver's tip and the delivery charge
        cart.orderType.value = "pickup"
        cart.cartCalculations(offerCheck(base, cart))
        assertEquals(26.5f - 2.65f + 0.5f + 1f, cart.cartTotal, 0.001f)
    }

    @Test
    fun deliveryAndCollectionFollowTheRestaurantAndItsSlots() {
        val open = TimeSlotResponse(date = "2030-06-03", delivery = true, pickup = true,
            delivery_slots = listOf("18:30", "18:45"), pickup_slots = listOf("18:00"))
        val cart = CartViewModel().apply {
            restaurant.value = Restaurant(id = 1, online_order = "yes", restaurant_delivery = "yes", restaurant_pickup = "yes")
            timeSlots.value = open
            collectionClicked.value = true
        }
        cart.settingLogic()
        assertTrue(cart.enableDelivery.value && cart.enableCollection.value)
        assertEquals("pickup", cart.orderType.value)
        assertEquals("18:00", cart.firstSlot.value)
        assertFalse(cart.checkIsRestaurantClosed())
        // a restaurant that doesn't deliver puts a delivery choice on collection
        cart.restaurant.value = Restaurant(id = 1, online_order = "yes", restaurant_delivery = "no", restaurant_pickup = "yes")
        cart.collectionClicked.value = false
        cart.deliveryClicked.value = true
        cart.settingLogic()
        assertFalse(cart.enableDelivery.value)
        assertEquals("pickup", cart.orderType.value)

        cart.timeSlots.value = TimeSlotResponse(date = "2030-06-03", is_closed = true)
        cart.settingLogic()
        assertFalse(cart.enableDelivery.value || cart.enableCollection.value || cart.showDateUI.value)
        assertEquals("", cart.orderType.value)
        assertTrue(cart.checkIsRestaurantClosed())
    }
}
