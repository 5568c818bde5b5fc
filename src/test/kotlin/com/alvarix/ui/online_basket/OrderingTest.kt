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
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderingTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val dao get() = MyApp.appdataBase()!!.cartDao()

    // Bella Napoli's dishes as the menu puts them in the Room cart (variant id, size and price from the seed)
    private fun margherita(quantity: Int) = CartItem(id = 1012, menu_id = 101, res_id = 1, menu_name = "Margherita", menu_size = "Large", menu_price = 11.5f, quantity = quantity, total = 11.5f * quantity)
    private fun garlicBread() = CartItem(id = 1031, menu_id = 103, res_id = 1, menu_name = "Garlic Bread", menu_size = "Regular", menu_price = 4f, quantity = 1, total = 4f)
    private fun cola() = CartItem(id = 1041, menu_id = 104, res_id = 1, menu_name = "Cola", menu_size = "Regular", menu_price = 1.8f, quantity = 1, total = 1.8f)

    private fun fillCart(vararg lines: CartItem) = thread { dao.insertAll(*lines) }.join()
    private fun cartLines(): List<CartItem> = ArrayList<CartItem>().also { thread { it.addAll(dao.getAll()) }.join() }
    private fun routes() = rule.activity.navController.currentBackStack.value.mapNotNull { it.destination.route }
    private fun data(kind: String) = BackendStub.data(kind).asJsonArray.map { it.asJsonObject }
    private fun serverCart(): List<JsonObject> = data("carts").filter { it["customer_id"].asInt == 1 }.flatMap { c -> c["items"].asJsonArray.map { it.asJsonObject } }

    /** Opens a route once the start has left the splash screen. */
    private fun open(route: String) {
        try { rule.until { NavigationItem.SPLASH.route !in routes() } } catch (e: Throwable) { System.err.println("ROUTES " + routes()); throw e }
        rule.navigate(route)
    }

    private fun see(text: String) = try { rule.waitForText(text) } catch (e: Throwable) { System.err.println("DUMP " + rule.onRoot().printToString() + "\nROUTES " + routes()); throw e }

    /** Waits until the screen's list can scroll to a node with this text. */
    private fun seeInList(text: String) = rule.until {
        runCatching { rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text, substring = true) or hasContentDescription(text)) }.isSuccess
    }

    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).apply { runCatching { performScrollTo() } }.performClick()

    @Test
    fun basketChangesQuantitiesRemovesAddsAndKeepsTheMinimumOrder() {
        rule.signIn()
        fillCart(margherita(2), cola())
        open("${NavigationItem.ONLINE_ORDER_BASKET.route}/delivery")
        see("Bella Napoli")
        // 23.00 + 1.80, 10% off over 20, delivery 2.50 and service 0.50 from the offer check
        seeInList("-£2.48")
        seeInList("£24.80")
        rule.onNodeWithText("£25.32").assertExists()
        rule.onNodeWithText("Delivery Time").assertExists()
        assertEquals(listOf(2, 1), serverCart().map { it["quantity"].asInt })

        seeInList("One more Cola")
        rule.onNodeWithContentDescription("One more Cola").performClick()
        rule.until { serverCart().map { it["quantity"].asInt } == listOf(2, 2) }
        seeInList("£26.60")

        // A swiped line goes; the rest is under the minimum order
        seeInList("Margherita")
        rule.onNodeWithText("Margherita").performTouchInput { swipeLeft(startX = 340f, endX = 0f) }
        rule.until { cartLines().map { it.menu_name } == listOf("Cola") }
        rule.waitForText("The minimum order is £10.00: add £6.40 more.")
        rule.until { serverCart().size == 1 }

        rule.onNodeWithContentDescription("Add Garlic Bread").performScrollTo().performClick()
        rule.until { cartLines().map { it.menu_name } == listOf("Cola", "Garlic Bread") }
        see("The minimum order is £10.00: add £2.40 more.")

        // Collection shows its checkout message; its time is chosen from the day's slots
        click("Collection")
        rule.waitForText("Please show your order number at the counter.")
        click("OK")
        rule.waitForText("Collection Time")
        seeInList("Pickup : ")
        rule.onNode(hasText("Pickup : ", substring = true)).performClick()
        click("ASAP")
        rule.waitForText("Pickup : ASAP")
    }
}
