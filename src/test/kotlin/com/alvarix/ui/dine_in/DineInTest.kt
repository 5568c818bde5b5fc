/*
 * Drives the dine-in flow end to end: it signs in, picks a restaurant table and then adds items
 * from the menu, the menu's search and the basket. It checks both the screens and the local Room
 * tables. seatAtTable2 is the shared start; each test then reads the dine-in cart through
 * dineInCart and reads the online cart through cartDao. The second test also reads the order that
 * the backend stub stored. Each test checks that dine-in actions leave the online cart alone and
 * that placing the order empties only the dine-in cart.
 */
package com.alvarix.ui.dine_in

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import stubs.backend.BackendStub
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.model.Postcode
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.waitForText
import entity.DineInCartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The qualifiers give a tall screen, so long menus and the basket can be reached with fewer
 * scrolls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class DineInTest {
    /**
     * Order 0 makes the backend the outermost rule, so it is running before order 1 launches
     * MainActivity.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Runs the Room query on the IO dispatcher and blocks until it returns, so tests can poll it
     * from inside rule.until.
     */
    private fun dineInCart(): List<DineInCartItem> = runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.dineInCartItemDao().getAll() }

    /**
     * Null until the NavHost has a destination, which is why seatAtTable2 checks for null before
     * anything else.
     */
    private fun route() = rule.activity.navController.currentDestination?.route

    /** Signed in near Bella Napoli: the dine-in page, a table, then the menu in dine-in mode. */
    private fun seatAtTable2() {
        // Waits until the splash screen has handed over to another destination, because sign-in
        // needs the real start screens.
        rule.until { route() != null && route() != NavigationItem.SPLASH.route }
        rule.signIn()
        // the database outlives one test in this JVM
        runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.run { dineInCartItemDao().nukeTable(); cartDao().nukeTable() } }
        // The postcode and its coordinates are saved before navigating, so the dine-in page finds
        // them when it opens.
        MyApp.ourInstance.myPreferences.saveCurrentPostcode(Postcode(post_code = "SW1A 1AA", latitude = "51.501009", longitude = "-0.141588"))
        rule.navigate(NavigationItem.DINEINPAGE.route)
        rule.waitForText("Bella Napoli")
        rule.onNodeWithText("You're at").assertExists()
        rule.onNodeWithText("Continue with Table Reservation").performClick()
        rule.waitForText("Table 02")
        rule.onNodeWithText("Table 02").performClick()
        rule.waitForText("Garlic Bread")
    }

    @Test
    fun theDineInPageSeatsTheUserAndTheMenuFillsTheDineInCart() {
        seatAtTable2()
        // Tapping "Table 02" leaves 2 in DineIn.table and restaurant id 1 in DineIn.restaurant.
        assertEquals(2, DineIn.table)
        assertEquals(1, DineIn.restaurant?.id)
        // Garlic Bread (one size) goes straight into the dine-in cart, twice on one line; the online cart stays empty
        repeat(2) {
            // the page has taken the last add back (its basket bar shows) before the next tap
            if (it > 0) rule.waitForText("View Basket")
            // Moves the main looper's clock on two seconds, so the next tap is not swallowed as a
            // repeat of the last one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // The third "Add" node is the one the single() check below proves to be Garlic Bread.
            rule.onAllNodesWithContentDescription("Add")[2].performClick()
            // Inside sumOf, it is the cart row; after the brace, it is the repeat index. The first
            // pass waits for quantity 1 and the second for quantity 2.
            rule.until { dineInCart().sumOf { it.quantity } == it + 1 }
        }
        // Both taps must have merged into one row, with a quantity of 2 and a line total of 8, so
        // each item costs 4.
        val line = dineInCart().single()
        assertEquals("Garlic Bread" to 8f, line.menuName to line.total)
        assertEquals(0, runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.cartDao().getAll() }.size)
        // The basket bar shows the same 8.00 total as the Room row.
        rule.waitForText("£8.00")
        // the menu's search adds to the table's cart as well
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        rule.onNodeWithContentDescription("Search").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Garlic")
        rule.waitForText("Garlic Bread")
        // onNodeWithContentDescription fails unless exactly one node matches, so the search
        // results must show a single Add button.
        rule.onNodeWithContentDescription("Add").performClick()
        rule.until { dineInCart().sumOf { it.quantity } == 3 }
        // Three items at 4.00 each come to £12.00.
        rule.waitForText("£12.00")
        assertEquals(0, runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.cartDao().getAll() }.size)
    }

    @Test
    fun theBasketPlacesTheDineInOrderWithTableGuestsTipAndComments() {
        seatAtTable2()
        rule.onAllNodesWithContentDescription("Add")[2].performClick()
        rule.until { dineInCart().isNotEmpty() }
        rule.waitForText("View Basket")
        rule.onNodeWithText("View Basket").performClick()
        // A fresh basket starts at one guest.
        rule.waitForText("1 persons")
        rule.onNodeWithText("Bella Napoli").assertExists()
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // Two taps on the line's plus take the quantity from 1 to 3, which the £12.00 below
            // confirms.
            rule.onNodeWithContentDescription("One more Garlic Bread").performClick()
        }
        rule.waitForText("£12.00")
        // Add more items searches the restaurant's menu; what it adds joins the table's basket
        rule.onNodeWithText("Add more items").performScrollTo().performClick()
        // The destination's route is the pattern with its placeholders, not the filled-in path.
        rule.until { route() == NavigationItem.SEARCH.route + "/{RESTAURANT_LIST}/{RESTAURANT}/{selectedOrder}" }
        rule.onNode(hasSetTextAction()).performTextInput("Garlic")
        rule.waitForText("Garlic Bread")
        rule.onNodeWithContentDescription("Add").performClick()
        // A fourth Garlic Bread brings the basket to £16.00.
        rule.waitForText("£16.00")
        rule.onNodeWithText("View Basket").performClick()
        rule.until { route() == NavigationItem.DINEIN_BASKET.route }
        assertEquals(0, runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.cartDao().getAll() }.size)
        // Raises the guest count from 1 to 2, which later appears as no_of_guest "2".
        rule.onNodeWithContentDescription("Add Button").performClick()
        rule.onNodeWithText("Change").performClick()
        rule.waitForText("Table 03")
        rule.onNodeWithText("Table 03").performClick()
        rule.waitForText("03")
        rule.onNodeWithText("£ 2").performScrollTo().performClick()
        // The second text field on the basket is the comments box.
        rule.onAllNodes(hasSetTextAction())[1].performScrollTo().performTextInput("No onions")
        rule.onNodeWithText("Save").performScrollTo().performClick()
        // sub total 16.00 + service 0.50 + tip 2.00
        rule.waitForText("£ 18.50")
        // an online basket beside the dine-in one stays
        runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.cartDao().insertAll(CartItem(menu_id = 201, res_id = 2, quantity = 1)) }
        rule.onNodeWithText("Place Order").performClick()
        rule.until { route() == NavigationItem.ORDER_CONFIRMATION.route + "/{ORDER_ID}" }
        // The order just placed is the last entry in the backend stub's orders array.
        val order = BackendStub.store.db.getAsJsonArray("orders").last().asJsonObject
        rule.waitForText("Order ${order["order_number"].asString} from Bella Napoli")
        // The confirmation screen shows the total as "£18.50", without the space the basket uses.
        listOf("4 x Garlic Bread", "£18.50").forEach { rule.onNodeWithText(it).assertExists() }
        assertEquals(listOf("dinein", "03", "2", "No onions", "18.5"),
            listOf("order_type", "table_no", "no_of_guest", "order_description", "order_grand_total").map { order[it].asString })
        // The confirmation route carries the backend's order id, not its order number.
        assertEquals(order["id"].asString, rule.activity.navController.currentBackStackEntry?.arguments?.getString("ORDER_ID"))
        // Placing the order clears the dine-in cart, but the single online row inserted above is
        // still there afterwards.
        rule.until { dineInCart().isEmpty() }
        assertEquals(1, runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.cartDao().getAll() }.size)
    }
}
