/*
 * Drives the basket, checkout and payment screens of MainActivity end to end under Robolectric,
 * against the stubbed backend that BackendRule provides. Each test fills the Room cart through the
 * cart DAO on a worker thread, then opens a basket or checkout screen. It acts through Compose
 * semantics and checks three things: the amounts on screen, the NavController back stack, and the
 * carts and orders stored by BackendStub. Lower rule orders are outer, so the backend comes up
 * first, then the basket-tab test's preferences are written, and only then does the activity
 * launch.
 */
package com.alvarix.ui.online_basket

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.ViewModelProvider
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.model.Postcode
import com.alvarix.navigate
import com.alvarix.navController
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.waitForText
import com.google.gson.JsonObject
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderingTest {
    /**
     * Outermost rule (order 0): the stub backend is up before the preferences are seeded and
     * before the activity starts.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    // The bottom bar's test starts as a later start does: the intro done and a postcode kept, so the splash leads home
    @get:Rule(order = 1)
    val laterStart = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                // The prefix is matched only by basketTabOpensTheEmptyBasketOrTheCheckout; every
                // other test starts with fresh preferences.
                if (description.methodName.startsWith("basketTab")) {
                    MyApp.prefs.skipIntro(true)
                    MyApp.prefs.saveCurrentPostcode(Postcode(post_town = "London", post_code = "SW1A 1AA"))
                }
                // The preferences are written before base.evaluate(), which runs the inner compose
                // rule and launches the activity, so the app reads them on its first start.
                base.evaluate()
            }
        }
    }

    /**
     * Innermost rule (order 2): MainActivity launches only after both outer rules have run.
     */
    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each call looks the database up again; the !! fails the test at once if MyApp
     * has no database.
     */
    private val dao get() = MyApp.appdataBase()!!.cartDao()

    // Bella Napoli's dishes as the menu puts them in the Room cart (variant id, size and price from the seed)
    private fun margherita(quantity: Int) = CartItem(id = 1012, menu_id = 101, res_id = 1, menu_name = "Margherita", menu_size = "Large", menu_price = 11.5f, quantity = quantity, total = 11.5f * quantity)
    /**
     * The prices match the amounts traced in the tests below: garlic bread adds 4.00 and cola adds
     * 1.80 per unit.
     */
    private fun garlicBread() = CartItem(id = 1031, menu_id = 103, res_id = 1, menu_name = "Garlic Bread", menu_size = "Regular", menu_price = 4f, quantity = 1, total = 4f)
    private fun cola() = CartItem(id = 1041, menu_id = 104, res_id = 1, menu_name = "Cola", menu_size = "Regular", menu_price = 1.8f, quantity = 1, total = 1.8f)

    /**
     * The insert runs on its own thread because Room refuses the main thread, and join() blocks
     * until the rows are written, so the screen opened next already sees them.
     */
    private fun fillCart(vararg lines: CartItem) = thread { dao.insertAll(*lines) }.join()
    /**
     * The list is filled on the worker thread, and join() makes those writes visible to the test
     * thread before the list is returned.
     */
    private fun cartLines(): List<CartItem> = ArrayList<CartItem>().also { thread { it.addAll(dao.getAll()) }.join() }
    /**
     * These are route patterns such as "route/{selectedOrder}", not the filled-in arguments;
     * mapNotNull drops back stack entries that have no route.
     */
    private fun routes() = rule.activity.navController.currentBackStack.value.mapNotNull { it.destination.route }
    private fun data(kind: String) = BackendStub.data(kind).asJsonArray.map { it.asJsonObject }
    /**
     * Flattens the items of every stored cart belonging to customer 1 into one list, in stored
     * order, so a test can compare quantities line by line with the Room cart.
     */
    private fun serverCart(): List<JsonObject> = data("carts").filter { it["customer_id"].asInt == 1 }.flatMap { c -> c["items"].asJsonArray.map { it.asJsonObject } }

    /** Opens a route once the start has left the splash screen. */
    private fun open(route: String) {
        // Waits until the splash route has left the back stack; only then is the given route
        // pushed.
        rule.until { NavigationItem.SPLASH.route !in routes() }
        rule.navigate(route)
    }

    /** Waits until the screen's list can scroll to a node with this text. */
    private fun seeInList(text: String) = rule.until {
        // Uses the first scrollable node on screen and matches the text as a substring or as a
        // content description. runCatching turns the "no such node yet" failure into false, so
        // until() keeps retrying, and the lazy list composes the item while it scrolls.
        runCatching { rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text, substring = true) or hasContentDescription(text)) }.isSuccess
    }

    /**
     * The text must match exactly and belong to one clickable node, or onNode fails. A failed
     * scroll is ignored, so nodes that are not inside a scrolling container are still clicked.
     */
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).apply { runCatching { performScrollTo() } }.performClick()

    @Test
    fun basketChangesQuantitiesRemovesAddsAndKeepsTheMinimumOrder() {
        rule.signIn()
        fillCart(margherita(2), cola())
        open("${NavigationItem.ONLINE_ORDER_BASKET.route}/delivery")
        rule.waitForText("Bella Napoli")
        // 23.00 + 1.80, 10% off over 20, delivery 2.50 and service 0.50 from the offer check
        seeInList("-£2.48")
        seeInList("£24.80")
        // 24.80 − 2.48 + 2.50 + 0.50 = 25.32.
        rule.onNodeWithText("£25.32").assertExists()
        rule.onNodeWithText("Delivery Time").assertExists()
        // The stub cart already mirrors the Room cart in the same order: Margherita ×2, then Cola
        // ×1.
        assertEquals(listOf(2, 1), serverCart().map { it["quantity"].asInt })

        seeInList("One more Cola")
        rule.onNodeWithContentDescription("One more Cola").performClick()
        // The extra cola must reach the server cart, not only the screen.
        rule.until { serverCart().map { it["quantity"].asInt } == listOf(2, 2) }
        // 23.00 + 2 × 1.80 = 26.60.
        seeInList("£26.60")

        // A swiped line goes; the rest is under the minimum order
        seeInList("Margherita")
        // A leftward swipe from x = 340 px to x = 0 across the Margherita row.
        rule.onNodeWithText("Margherita").performTouchInput { swipeLeft(startX = 340f, endX = 0f) }
        rule.until { cartLines().map { it.menu_name } == listOf("Cola") }
        // Only 2 Colas remain: 10.00 − 3.60 = 6.40 still needed.
        rule.waitForText("The minimum order is £10.00: add £6.40 more.")
        // The removal also reaches the server cart, leaving one line.
        rule.until { serverCart().size == 1 }

        rule.onNodeWithContentDescription("Add Garlic Bread").performScrollTo().performClick()
        rule.until { cartLines().map { it.menu_name } == listOf("Cola", "Garlic Bread") }
        // 3.60 + 4.00 = 7.60, so 10.00 − 7.60 = 2.40 is still needed.
        rule.waitForText("The minimum order is £10.00: add £2.40 more.")

        // Collection shows its checkout message; its time is chosen from the day's slots
        click("Collection")
        rule.waitForText("Please show your order number at the counter.")
        click("OK")
        rule.waitForText("Collection Time")
        seeInList("Pickup : ")
        // Tapping the "Pickup : …" row opens the slot choice, and ASAP is picked from it.
        rule.onNode(hasText("Pickup : ", substring = true)).performClick()
        click("ASAP")
        rule.waitForText("Pickup : ASAP")
    }

    @Test
    fun basketTabOpensTheEmptyBasketOrTheCheckout() {
        // Because of the laterStart rule the splash leads to the home page; the test waits until
        // home is the only entry on the back stack.
        rule.until { routes() == listOf(NavigationItem.HOMEPAGE.route) }
        rule.onNodeWithContentDescription("Basket").performClick()
        rule.waitForText("Your basket is empty")
        // The Basket tab leads to the checkout route, and the empty state is shown there.
        assertEquals("${NavigationItem.ONLINE_ORDER_BASKET_Checkout.route}/{selectedOrder}", routes().last())
        click("Browse Restaurants")
        // Browse Restaurants brings the back stack back to home alone.
        rule.until { routes() == listOf(NavigationItem.HOMEPAGE.route) }

        // A basket opened without an order type takes the first one open
        fillCart(margherita(1))
        rule.onNodeWithContentDescription("Basket").performClick()
        rule.waitForText("Bella Napoli")
        seeInList("Delivery : ")
        // No sign-in in this test, so the checkout offers a login instead of vouchers.
        seeInList("Login to see vouchers")
    }

    @Test
    fun checkoutChecksTheAddressAppliesAndRemovesVouchersAndAddsPointsTipAndCharity() {
        rule.signIn()
        fillCart(margherita(2), garlicBread())
        open("${NavigationItem.ONLINE_ORDER_BASKET_Checkout.route}/delivery")
        rule.waitForText("Bella Napoli")
        // Both Room lines must reach the server cart before the totals are checked.
        rule.until { serverCart().size == 2 }
        // 27.00, 10% off, delivery 2.50, service 0.50
        rule.waitForText("Continue to Payment  £27.30")
        rule.onNodeWithText("Please choose a delivery address.").assertExists()
        click("Delivery Address")
        rule.waitForText(work)
        // Work is tapped first and Home second, so the later pick must be the one that Select
        // keeps.
        rule.onNodeWithText(work).performClick()
        rule.onNodeWithText(home).performClick()
        rule.onNodeWithText("Select").performClick()
        seeInList("Home, $home")
        // The warning disappears once an address is chosen.
        rule.until { rule.onAllNodes(hasText("Please choose a delivery address.")).fetchSemanticsNodes().isEmpty() }

        // No code: the coupons sheet, without the expired one
        seeInList("Apply voucher")
        rule.onNodeWithContentDescription("Apply voucher").performClick()
        rule.onNodeWithText("Please enter promo code").assertExists()
        rule.waitForText("PIZZA5")
        listOf("WELCOME10", "FREEDEL").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("OLD2020").assertDoesNotExist()
        rule.onNode(hasText("PIZZA5") and hasClickAction()).performClick()
        rule.waitForText("Applied")
        seeInList("10% off + Voucher (PIZZA5)")
        // The 2.70 percentage discount plus PIZZA5's 5.00 is 7.70, so the total drops from 27.30
        // to 22.30.
        seeInList("-£7.70")
        rule.waitForText("Continue to Payment  £22.30")

        seeInList("Remove voucher")
        rule.onNodeWithContentDescription("Remove voucher").performClick()
        click("Remove")
        rule.waitForText("Continue to Payment  £27.30")
        // With the voucher removed, the code field is the only node that accepts text, so onNode
        // finds exactly one match.
        rule.onNode(hasSetTextAction()).performTextInput("NOPE1")
        rule.onNodeWithContentDescription("Apply voucher").performClick()
        rule.waitForText("Invalid")

        seeInList("Redeem 139 points")
        rule.onNodeWithText("Redeem 139 points").performClick()
        // Here the 139 points are worth 1.39 off.
        seeInList("-£1.39")
        seeInList("£2.00")
        rule.onNodeWithText("£2.00").performClick()
        seeInList("Donate £1.00 to charity")
        rule.onNodeWithText("Donate £1.00 to charity").performClick()
        seeInList("Charity Donation")
        seeInList("Driver Tip")
        // 27.30 − 1.39 + 2.00 tip + 1.00 charity = 28.91.
        rule.waitForText("Continue to Payment  £28.91")
    }

    @Test
    fun aGuestResetsThePasswordOrSignsUpFromCheckoutAndComesBack() {
        // No signIn(): the checkout starts as a guest.
        fillCart(margherita(1))
        open("${NavigationItem.ONLINE_ORDER_BASKET_Checkout.route}/pickup")
        seeInList("Login to see vouchers")
        // The route pattern that routes() reports while the checkout is on top.
        val checkout = "${NavigationItem.ONLINE_ORDER_BASKET_Checkout.route}/{selectedOrder}"
        // the sign-in's forgot-password link: the reset ends back at the basket
        click("Login to Continue")
        click("Forgot password?")
        rule.onNode(hasSetTextAction() and hasText("Email Address")).performTextInput("test@example.com")
        click("Send Code")
        rule.waitForText("Verify Code")
        // The code is read back from the stub; the !! fails the test if no code was issued for
        // this email.
        rule.onNode(hasSetTextAction()).performTextInput(BackendStub.lastOtp("test@example.com")!!)
        click("Verify")
        rule.waitForText("New password")
        rule.onNode(hasSetTextAction() and hasText("New password")).performTextInput("newpass1")
        rule.onNode(hasSetTextAction() and hasText("Confirm password")).performTextInput("newpass1")
        click("Reset Password")
        rule.waitForText("Back to Sign In")
        click("Back to Sign In")
        // Finishing the reset returns to the checkout.
        rule.until { routes().last() == checkout }
        assertEquals("newpass1", BackendStub.store.userById(1)!!["password"].asString)

        seeInList("Login to see vouchers")
        click("Sign Up")
        rule.waitForText("Create Account")
        rule.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Sam Lee")
        rule.onNode(hasSetTextAction() and hasText("Email Address")).performTextInput("sam@example.com")
        rule.onNode(hasSetTextAction() and hasText("Mobile Number")).performTextInput("07700900999")
        rule.onNode(hasSetTextAction() and hasText("Password")).performTextInput("pass1234")
        click("Sign Up")
        rule.until { routes().last() == checkout }
        // Once signed in, the discount-code entry replaces the login prompt.
        seeInList("Apply Discount Code")
        val samId = MyApp.prefs.loggedInUser!!.id
        // The guest's cart is sent to the server under the new account's id.
        rule.until { data("carts").any { it["customer_id"].asInt == samId } }
        // One Margherita at 11.50 is under 20, so there is no 10% off: 11.50 + 0.50 service =
        // 12.00.
        rule.waitForText("Continue to Payment  £12.00")
    }

    /**
     * Checks that the total on the Continue button carries over unchanged to the Place Order
     * button on the payment screen.
     */
    private fun toPayment(total: String) {
        rule.waitForText("Continue to Payment  $total")
        click("Continue to Payment  $total")
        rule.waitForText("Place Order  $total")
    }

    /**
     * Re-read from the stub on every call, so counts and last() always reflect the latest stored
     * orders.
     */
    private fun myOrders() = data("orders").filter { it["customer_id"].asInt == 1 }

    @Test
    fun aDeclinedCardConfirmsNothingAndAPaidOneConfirmsTheOrder() {
        rule.signIn()
        fillCart(margherita(1))
        open("${NavigationItem.ONLINE_ORDER_BASKET_Checkout.route}/pickup")
        seeInList("Donate £1.00 to charity")
        rule.onNodeWithText("Donate £1.00 to charity").performClick()
        // 11.50 + 0.50 service + 1.00 charity = 13.00.
        toPayment("£13.00")
        val before = myOrders().size
        rule.waitForText("Card \u2022\u2022\u2022\u2022 4242")
        click("Place Order  £13.00")
        rule.waitForText("Your card was declined.")
        // A declined payment still stores an order, marked failed.
        assertEquals("failed", myOrders().last()["payment_status"].asString)
        // The app stays on the payment screen after the decline.
        assertEquals(NavigationItem.CARTCHECKOUT.route, routes().last())
        click("OK")

        // From here on the stub accepts card payments, so the same button now succeeds.
        BackendStub.setPaymentsPaid(true)
        click("Place Order  £13.00")
        rule.until { routes().last() == "${NavigationItem.ORDER_CONFIRMATION.route}/{ORDER_ID}" }
        // Two new orders: the failed one and the paid one.
        assertEquals(before + 2, myOrders().size)
        // the card pays the charity beside the grand total
        assertEquals(listOf("paid", "card", "12.0", "1.0"), listOf("payment_status", "payment_method", "order_grand_total", "charity_amount").map { myOrders().last()[it].asString })
        rule.waitForText("Your order has been placed")
        rule.onNodeWithText("£13.00").assertExists()
    }

    @Test
    fun aCashOrderAtAChosenTimeIsConfirmedEmptiesTheBasketAndGoesOnToTracking() {
        rule.signIn()
        fillCart(margherita(1), cola())
        open("${NavigationItem.ONLINE_ORDER_BASKET_Checkout.route}/delivery")
        seeInList("Delivery : ")
        click("Collection")
        rule.waitForIdle()
        // the checkout's message shows if it has come by then
        if (rule.onAllNodes(hasText("OK")).fetchSemanticsNodes().isNotEmpty()) click("OK")
        seeInList("Pickup : ")
        rule.onNode(hasText("Pickup : ", substring = true)).performClick()
        // The same activity-scoped CartViewModel that the screen uses; the !! and [1] need the
        // slots to be loaded and to hold at least two pickup times.
        val slot = ViewModelProvider(rule.activity)[CartViewModel::class.java].timeSlots.value!!.pickup_slots[1]
        click(slot)
        seeInList("at $slot")
        // 11.50 + 1.80 + 0.50 service = 13.80.
        toPayment("£13.80")
        // Back from Payment: checkout keeps Collection at the chosen time
        rule.onNodeWithContentDescription("Back").performClick()
        seeInList("at $slot")
        toPayment("£13.80")
        rule.onNodeWithText("1 x Cola").assertExists()
        click("Cash")
        click("Place Order  £13.80")
        rule.until { routes().last() == "${NavigationItem.ORDER_CONFIRMATION.route}/{ORDER_ID}" }
        val order = myOrders().last()
        // Cash is stored as "cod", and the chosen slot string is saved unchanged as delivery_time.
        assertEquals(listOf("cod", "pickup", slot, "13.8"), listOf("payment_method", "order_type", "delivery_time", "order_grand_total").map { order[it].asString })
        rule.waitForText("Your order has been placed")
        rule.onNodeWithText("Order ${order["order_number"].asString} from Bella Napoli").assertExists()
        rule.onNodeWithText("1 x Margherita").assertExists()
        // After the order is placed, both the Room cart and the server cart are emptied, and the
        // new order's id is kept in prefs.
        rule.until { cartLines().isEmpty() && MyApp.prefs.lastOrderId == order["id"].asString }
        assertTrue(serverCart().isEmpty())

        click("Track Order")
        // Track Order leaves only home beneath the tracking screen.
        rule.until { routes() == listOf(NavigationItem.HOMEPAGE.route, "${NavigationItem.TRACK_ORDER.route}/{ORDER_ID}") }
    }

    @Test
    fun theWalletPaysNoMoreThanItHolds() {
        rule.signIn()
        fillCart(margherita(3))
        // Pickup has no delivery charge.
        open("${NavigationItem.ONLINE_ORDER_BASKET_Checkout.route}/pickup")
        // 34.50 less 10%, service 0.50: more than the wallet's 25.00
        toPayment("£31.55")
        val before = myOrders().size
        click("Wallet (£25.00)")
        click("Place Order  £31.55")
        rule.waitForText("Your wallet balance is too low")
        // A wallet that holds too little creates no order.
        assertEquals(before, myOrders().size)
    }

    /**
     * Addresses picked in the checkout test; property initializers run when the instance is built,
     * so they are set before any test runs.
     */
    private val home = "Flat 2, Buckingham Palace Road, London, SW1A 1AA"
    private val work = "Unit 5, Piccadilly Gardens, Manchester, M1 1AE"
}
