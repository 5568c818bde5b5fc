/*
 * Covers the order history list, re-ordering, order tracking and receipts on MainActivity under
 * Robolectric, against the stubbed backend. A rule marks the intro as done and stores a postcode
 * before the activity launches, so the app starts on the home page. Tests reach screens either by
 * tapping through the profile's Orders entry or by navigating straight to routes, then read the
 * NavController's current route and string arguments. They compare the screen with orders and
 * restaurants in BackendStub's store, and read the Room cart on a worker thread.
 */
package com.alvarix.ui.order_history

import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import com.alvarix.BackendRule
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.model.Postcode
import com.alvarix.model.Restaurant
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.utils.Status
import com.alvarix.waitForText
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.FutureTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

// The profile's menu opens the order history; tracking and receipts open deep with the app's NavController.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class OrdersTest {
    /**
     * Outer to the rules below: the stub is ready before the preferences and the activity.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    // a later start: the app opens on the home page, whose bottom bar has the profile tab
    @get:Rule(order = 1)
    val laterStart = object : ExternalResource() {
        // before() runs ahead of the compose rule (order 2), so the activity's first start already
        // sees the skipped intro and a postcode with coordinates.
        override fun before() {
            MyApp.prefs.skipIntro(true)
            MyApp.prefs.saveCurrentPostcode(Postcode(post_code = "M1 1AE", latitude = "53.480759", longitude = "-2.236700"))
        }
    }

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    private val nav get() = rule.activity.navController
    private fun route() = nav.currentBackStackEntry?.destination?.route
    /**
     * Reads the argument as a string; it is null if there is no entry or no such argument.
     */
    private fun arg(name: String) = nav.currentBackStackEntry?.arguments?.getString(name)
    // Room refuses the main thread
    private fun <T> offMain(block: () -> T): T = FutureTask(block).also { Thread(it).start() }.get()
    private fun cart() = offMain { MyApp.appdataBase()!!.cartDao().getAll() }

    /**
     * first() throws if the store holds no order with this id.
     */
    private fun storeOrder(id: Int): JsonObject = BackendStub.store.list("orders").first { it["id"].asInt == id }

    private fun openCompleted() {
        // The Profile tab only appears once the home page is composed, so the test waits for it
        // before tapping.
        rule.until { rule.onAllNodesWithContentDescription("Profile").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Profile").performClick()
        rule.onNode(hasText("Orders") and hasClickAction()).performClick()
        // The order list opens on its Active tab; with no active orders it shows this message, and
        // the test switches to Completed.
        rule.waitForText("Seems like you don't have any upcoming orders.")
        rule.onNodeWithText("Completed").performClick()
        rule.waitForText("Bella Napoli")
    }

    @Test
    fun listsActiveAndCompletedOrdersAndGoesBack() {
        rule.signIn()
        openCompleted()
        listOf("Dragon Wok", "Spice Garden", "Delivered", "Collected", "Failed").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        rule.onNodeWithText("Order No. ORD1001").assertIsDisplayed()

        // The first Receipt in the completed list belongs to order 3.
        rule.onAllNodesWithText("Receipt")[0].performClick()
        rule.until { route() == NavigationItem.RECEIPT.route + "/{ORDER_ID}" }
        assertEquals("3", arg("ORDER_ID"))
        // NavController is touched on the UI thread; popping returns to the order list.
        rule.runOnUiThread { nav.popBackStack() }
        rule.onNodeWithText("Orders").assertIsDisplayed()
        rule.onNodeWithText("Spice Garden").performClick()
        // Tapping an order's restaurant opens its tracking screen for that order's id.
        rule.until { route() == NavigationItem.TRACK_ORDER.route + "/{ORDER_ID}" && arg("ORDER_ID") == "2" }
        rule.runOnUiThread { nav.popBackStack() }

        rule.onNodeWithText("Active").performClick()
        rule.waitForText("Seems like you don't have any upcoming orders.")
        // In this test Bella Napoli's order is only in the Completed tab.
        rule.onNodeWithText("Bella Napoli").assertDoesNotExist()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.until { route() == NavigationItem.ProfileScreen.route }
    }

    @Test
    fun reOrderAsksBeforeReplacingAnotherRestaurantsBasketThenOpensTheMenuOnce() {
        rule.signIn()
        // Another restaurant (id 2) is stored as the basket's restaurant, with one line of its
        // dish, so re-ordering from restaurant 1 must ask first.
        MyApp.prefs.saveOrderRestaurant(Restaurant(id = 2, restaurant_name = "Spice Garden"))
        offMain { MyApp.appdataBase()!!.cartDao().insertAll(CartItem().apply { menu_id = 201; res_id = 2; quantity = 1; menu_name = "Chicken Tikka Masala" }) }
        openCompleted()

        // The third Re-order button belongs to a Bella Napoli order, as the RESTAURANT_ID check of
        // "1" shows.
        rule.onAllNodesWithText("Re-order")[2].performClick()
        rule.waitForText("Your basket already contains items from Spice Garden. Do you wish to clear the basket and add this item instead?")
        rule.onNodeWithText("Yes").performClick()
        // The single old line is gone and the order's two lines take its place.
        rule.until { cart().size == 2 && route() == NavigationItem.RESTAURANT_MENU.route + "/{RESTAURANT_ID}" }

        assertEquals("1", arg("RESTAURANT_ID"))
        // Margherita ×1 and Garlic Bread ×2, sorted by menu id so the check does not depend on
        // insert order.
        assertEquals(listOf(101 to 1, 103 to 2), cart().map { it.menu_id to it.quantity }.sortedBy { it.first })
        assertEquals(1, MyApp.prefs.orderRestaurant!!.id)
        val routes = nav.currentBackStack.value.mapNotNull { it.destination.route }
        // Exactly one menu screen is on the back stack, and the order history is not.
        assertEquals(1, routes.count { it.startsWith(NavigationItem.RESTAURANT_MENU.route) })
        assertTrue(routes.none { it == NavigationItem.ORDER_HISTORY.route })

        // the copied lines are priced from what they carry and placed: 12.50 + 8.00 less 10%, delivery 2.50 or none, service 0.50
        rule.waitForText("View Basket")
        rule.onNodeWithText("View Basket").performClick()
        // 12.50 + 2 × 4.00 = 20.50, less 2.05, plus 2.50 and 0.50, gives 21.45.
        rule.waitForText("Go to Checkout  \u00A321.45")
        rule.onNodeWithText("Go to Checkout  \u00A321.45").performClick()
        rule.waitForText("Continue to Payment  \u00A321.45")
        rule.onNode(hasText("Collection") and hasClickAction()).performClick()
        rule.waitForIdle()
        // the checkout's message shows if it has come by then
        if (rule.onAllNodesWithText("OK").fetchSemanticsNodes().isNotEmpty()) rule.onNodeWithText("OK").performClick()
        // For collection the 2.50 delivery charge falls away: 21.45 − 2.50 = 18.95.
        rule.waitForText("Continue to Payment  \u00A318.95")
        rule.onNodeWithText("Continue to Payment  \u00A318.95").performClick()
        rule.onNode(hasText("Cash") and hasClickAction()).performClick()
        rule.onNodeWithText("Place Order  \u00A318.95").performClick()
        rule.until { route() == NavigationItem.ORDER_CONFIRMATION.route + "/{ORDER_ID}" }
        val placed = storeOrder(arg("ORDER_ID")!!.toInt())
        // The placed lines keep the size and add-on text copied from the old order; Garlic Bread
        // has none.
        assertEquals(listOf("Margherita" to "Large, Extra cheese", "Garlic Bread" to ""), placed["cart_view"].asJsonArray.map { it.asJsonObject.let { l -> l["menu_name"].asString to l["subaddons_name"].asString } })
        assertEquals(20.5, placed["order_sub_total"].asDouble, 0.001)
    }

    @Test
    fun reOrderFromARestaurantThatTakesNoOnlineOrdersSaysSo() {
        rule.signIn()
        // The store is changed under its lock, since the stub may be serving requests on other
        // threads. Restaurant 3 is switched off for online orders.
        synchronized(BackendStub.store) { BackendStub.store.list("restaurants").first { it["id"].asInt == 3 }.addProperty("online_order", "no") }
        openCompleted()

        // The first Re-order button belongs to Dragon Wok's order.
        rule.onAllNodesWithText("Re-order")[0].performClick()
        rule.waitForText("Unfortunately, Dragon Wok is currently not accepting online orders")
        rule.onNodeWithText("OK").performClick()
        assertTrue(cart().isEmpty())
        // Refusing leaves the cart empty and the app on the order list.
        assertEquals(NavigationItem.ORDER_HISTORY.route, route())
    }

    @Test
    fun tracksANewCollectionOrderWithItsMapTimelineHelpAndRestaurant() {
        rule.signIn()
        val viewModel = ViewModelProvider(rule.activity)[BaseViewModel::class.java]
        rule.runOnUiThread {
            // Places a pickup order straight through BaseViewModel on the UI thread; the cart
            // lines are passed as a JSON string.
            viewModel.callPlaceOrder(hashMapOf("customer_id" to "1", "order_type" to "pickup", "payment_method" to "cash",
                "carts" to """[{"menu_id": 101, "variant_id": 1012, "quantity": 2}]"""))
        }
        // Waits until placeOrder's state reaches SUCCESS.
        rule.until { viewModel.placeOrder.value?.status == Status.SUCCESS }
        rule.navigate(NavigationItem.ORDER_HISTORY.route)
        rule.waitForText("Track order")
        rule.onNodeWithText("Bella Napoli").performClick()
        rule.waitForText("Waiting for restaurant to accept order")
        // placed at the time that the backend wrote
        val created = LocalDateTime.parse(storeOrder(4)["created"].asString, DateTimeFormatter.ISO_DATE_TIME)
        // Locale.US fixes the month name and the AM/PM marker in the expected text.
        rule.onNodeWithText(created.format(DateTimeFormatter.ofPattern("dd MMM yyyy '|' hh:mm a", Locale.US))).assertIsDisplayed()

        rule.onNodeWithText("Collection Address").assertIsDisplayed()
        rule.onNodeWithText("12 Victoria Street, London SW1H 0NB").assertIsDisplayed()
        assertEquals(2, rule.onAllNodesWithText("Bella Napoli").fetchSemanticsNodes().size) // the name and the map's marker
        rule.onNodeWithText("View Order").performClick()
        rule.onNodeWithText("2 x Margherita").assertIsDisplayed()
        listOf("Order placed", "Preparing your order", "Collected").forEach { rule.onNodeWithText(it).performScrollTo() }
        // A pickup order's timeline has no delivery step.
        rule.onNodeWithText("On the way").assertDoesNotExist()

        rule.onNodeWithText("Help").performScrollTo().performClick()
        rule.until { route()?.startsWith(NavigationItem.OrderHelpChat.route) == true }
        // The help chat receives the whole order as a JSON argument, so the test only checks that
        // it holds this order's id.
        assertTrue(arg("ORDER_HISTORY")!!.contains("\"id\":4"))
        rule.runOnUiThread { nav.popBackStack() }

        rule.onAllNodesWithText("Bella Napoli")[0].performClick()
        rule.until { route() == NavigationItem.RESTAURANT_MENU.route + "/{RESTAURANT_ID}" }
        assertEquals("1", arg("RESTAURANT_ID"))
    }

    @Test
    fun showsDeliveredRejectedAndLateOrders() {
        rule.signIn()
        rule.navigate(NavigationItem.TRACK_ORDER.route + "/3")
        // Order 3 is shown as rejected with its reason, and without the usual timeline.
        rule.waitForText("Order Rejected Due to Payment declined")
        rule.onNodeWithText("Order placed").assertDoesNotExist()

        rule.navigate(NavigationItem.TRACK_ORDER.route + "/1")
        rule.waitForText("Delivered")
        rule.onNodeWithText("Delivery Address").assertIsDisplayed()
        rule.onNodeWithText("Ring the bell").assertIsDisplayed()
        rule.onNodeWithText("Leave a review").performClick()
        rule.until { route() == NavigationItem.WriteReviewScreen.route + "/{RESTAURANT}" }
        // The restaurant reaches the review page as URI-encoded JSON, so the argument is decoded
        // before searching it.
        assertTrue(Uri.decode(arg("RESTAURANT")).contains("\"restaurant_name\":\"Bella Napoli\""))

        // Order 1 is moved back to "accepted" under the store lock, and the tracking screen is
        // reopened to show the late state.
        synchronized(BackendStub.store) { storeOrder(1).addProperty("status", "accepted") }
        rule.navigate(NavigationItem.TRACK_ORDER.route + "/1")
        rule.waitForText("Running Late")
        rule.onNodeWithText("07:10 PM").assertIsDisplayed()

        // the grand total with the charity given beside it
        rule.navigate(NavigationItem.TRACK_ORDER.route + "/2")
        rule.waitForText("Collected")
        // The tracked total is the grand total plus the charity, formatted to two decimals.
        rule.onNodeWithText("\u00A3" + String.format("%.2f", storeOrder(2).let { it["order_grand_total"].asDouble + it["charity_amount"].asDouble })).assertIsDisplayed()
    }

    @Test
    fun receiptListsTheLinesChargesAndTotal() {
        rule.signIn()
        rule.navigate(NavigationItem.RECEIPT.route + "/1")
        rule.waitForText("2 x Garlic Bread")
        val order = storeOrder(1)
        // Formats a stored amount as the receipt shows it: a pound sign and two decimals.
        fun money(key: String) = "\u00A3" + String.format("%.2f", order[key].asDouble)
        listOf("1 x Margherita", "Sub Total", money("order_sub_total"), "Delivery Fees", money("delivery_charge"), "Service Fees",
            money("service_charge"), "Driver Tip", "Total", money("order_grand_total")).forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        // Order 1 has no charity line.
        rule.onNodeWithText("Charity").assertDoesNotExist()
    }
}
