/*
 * Robolectric Compose UI tests for the restaurant menu screen, together with MenuKit, the helpers
 * that the restaurant test classes share. Each test first seeds state: the Room cart, the saved
 * order restaurant, or a restaurant's entry in the stub store. It then calls MenuKit.open, which
 * signs in or saves guest settings, stores a postcode and navigates to the menu. It drives cards,
 * sheets and dialogs by text or content description, and polls the Room cart, preferences or stub
 * data with rule.until, because cart writes and backend calls finish asynchronously. Seeding has
 * to come before open, because the screen reads that state when it loads.
 */
package com.alvarix.ui.menu

import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.model.Postcode
import com.alvarix.model.Restaurant
import com.alvarix.model.SiteSetting
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.waitForText
import com.google.gson.Gson
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import com.google.gson.JsonArray
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStub

/** Helpers shared by the restaurant's tests: open a menu as a user gets there, read the Room cart. */
object MenuKit {
    /**
     * A getter, so every access reads the app's current preferences object rather than a copy
     * taken when MenuKit was first used.
     */
    val prefs get() = MyApp.ourInstance.myPreferences

    /**
     * Runs the DAO query on the IO dispatcher and blocks the test thread until the cart's rows
     * come back.
     */
    fun cart(): List<CartItem> = runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.cartDao().getAll() }

    /**
     * Route patterns of the back-stack entries, oldest first, so last() is the current screen;
     * destinations without a route are dropped.
     */
    fun routes(rule: com.alvarix.AppRule) = rule.activity.navController.currentBackStack.value.mapNotNull { it.destination.route }

    /** After the start, with a postcode chosen (signed in or as a guest), opens RESTAURANT_MENU/id. */
    fun open(rule: com.alvarix.AppRule, id: Int, firstItem: String, signedIn: Boolean = true, email: String = "test@example.com", password: String = "secret123") {
        // Navigation must have left the splash screen before signing in or navigating, or the
        // splash could still redirect afterwards.
        rule.until { routes(rule).isNotEmpty() && NavigationItem.SPLASH.route !in routes(rule) }
        // A guest gets the stub's site settings saved straight into preferences, and the main
        // looper is then advanced two seconds so work posted after that runs.
        if (signedIn) rule.signIn(email, password) else {
            prefs.saveSiteSetting(Gson().fromJson(BackendStub.data("settings"), SiteSetting::class.java))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        // Stores the current postcode that the menu screen reads as the delivery location.
        prefs.saveCurrentPostcode(Postcode(post_code = "SW1A 1AA", latitude = "51.501009", longitude = "-0.141588"))
        // The restaurant's id is appended to the menu route as its argument.
        rule.navigate("${NavigationItem.RESTAURANT_MENU.route}/$id")
        rule.waitForText(firstItem)
    }

    /**
     * Returns the stub store's own JsonObject, so changes a test makes to it are what the backend
     * serves afterwards; it throws NoSuchElementException if no restaurant has that id.
     */
    fun restaurant(id: Int) = BackendStub.store.db.getAsJsonArray("restaurants").map { it.asJsonObject }.first { it["id"].asInt == id }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class RestaurantMenuTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    // the cards' add buttons, in menu order (Bella Napoli: Margherita, Pepperoni, Garlic Bread, Cola)
    private fun add(card: Int) = rule.onAllNodesWithContentDescription("Add")[card].performClick()

    @Test
    fun opensTheRestaurantWithItsMenuOffersAndOpenOrderTypes() {
        // Opens restaurant 1 as the signed-in default account.
        MenuKit.open(rule, 1, "Margherita")
        rule.waitForText("Delivery Time")
        listOf("Bella Napoli", "4.5", "(2)", "Garlic Bread", "EARN LOYALTY POINTS", "30-40 Min", "Min. Order", "£10.0", "Make a reservation")
            .forEach { rule.waitForText(it) }
        // the offers' pager
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and hasAnyDescendant(hasText("EARN LOYALTY POINTS")))
            .performTouchInput { swipeLeft() }
        // The trailing space is part of the offer's text and must match exactly.
        rule.waitForText("10% OFF ")
        // With both order types open, Delivery can be chosen, and choosing Collection switches the
        // header to the collection time of 15 Min.
        rule.onNode(hasText("Delivery") and hasClickAction()).assertIsEnabled()
        rule.onNode(hasText("Collection") and hasClickAction()).performClick()
        rule.waitForText("Collection Time")
        rule.onNodeWithText("15 Min").assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the markers' colours
    fun aFirstTimeUserSeesTheFirstOrderCouponAndEachDishItsVegOrNonVegMarker() {
        // Signs in with a second stub account, the first-time user who is offered the first-order
        // coupon on the offers pager.
        MenuKit.open(rule, 2, "Chicken Tikka Masala", email = "jane@example.com", password = "password456")
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and hasAnyDescendant(hasText("EARN LOYALTY POINTS")))
            .performTouchInput { swipeLeft() }
        rule.waitForText("FLAT 15% OFF ")
        // the marker beside a dish's name: red for non-veg, green for veg
        val view = rule.activity.window.decorView
        // Draws the whole window into a bitmap; NATIVE graphics mode is needed for the pixels to
        // hold the real colours.
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Finds the first node with an empty content description that lies right of the dish name
        // and overlaps it vertically, then returns the colour at that node's centre.
        fun marker(dish: String): Int {
            val name = rule.onAllNodesWithText(dish).onFirst().fetchSemanticsNode().boundsInWindow
            val icon = rule.onAllNodesWithContentDescription("").fetchSemanticsNodes().map { it.boundsInWindow }
                .first { it.left >= name.right && it.top < name.bottom && it.bottom > name.top }
            return screen.getPixel(icon.center.x.toInt(), icon.center.y.toInt())
        }
        // A non-veg marker has more red than green, and a veg marker the reverse.
        assertTrue(marker("Chicken Tikka Masala").let { Color.red(it) > Color.green(it) })
        assertTrue(marker("Chana Masala").let { Color.green(it) > Color.red(it) })
    }

    @Test
    fun addsAnItemStraightAndOneThroughItsSheetThenOpensTheBasket() {
        MenuKit.open(rule, 1, "Margherita")
        // The third card, "Garlic Bread", goes straight into the cart without a sheet, and the
        // basket bar shows its £4.00.
        add(2)
        rule.until { MenuKit.cart().any { it.menu_name == "Garlic Bread" } }
        rule.waitForText("£4.00")

        // The first card instead opens an options sheet for size and add-ons.
        add(0)
        rule.waitForText("Choose a size")
        rule.onNodeWithText("Large").performClick()
        rule.onNodeWithText("Extra cheese").performClick()
        rule.onNodeWithContentDescription("Increase quantity").performClick()
        // The quantity is shown zero-padded; two Large pizzas with extra cheese come to £25.00.
        rule.onNodeWithText("02").assertExists()
        rule.onNodeWithText("£25.00").assertExists()
        rule.onNodeWithText("Add").performClick()
        rule.until { MenuKit.cart().any { it.menu_name == "Margherita" } }
        val line = MenuKit.cart().first { it.menu_name == "Margherita" }
        // The cart line keeps the size, add-on, quantity and total chosen in the sheet, with the
        // total stored as the float 25.0.
        assertEquals(listOf("Large", "Extra cheese", "2", "25.0"), listOf(line.menu_size, line.addon_name, "${line.quantity}", "${line.total}"))
        // Basket total 4.00 + 25.00 = 29.00, and item count 1 + 2 = 3.
        rule.waitForText("£29.00")
        rule.onNodeWithText("3").assertExists()

        rule.onNodeWithText("View Basket").performClick()
        rule.until { MenuKit.routes(rule).last().startsWith(NavigationItem.ONLINE_ORDER_BASKET.route + "/") }
        // No order type was changed, so the basket opens on delivery.
        assertEquals("delivery", rule.activity.navController.currentBackStackEntry!!.arguments!!.getString("selectedOrder"))
    }

    @Test
    fun changesAnItemsQuantityAndRemovesIt() {
        MenuKit.open(rule, 1, "Margherita")
        add(2)
        // singleOrNull is null for an empty cart or for more than one line, so this also checks
        // that adding again does not create a second line.
        rule.until { MenuKit.cart().singleOrNull()?.quantity == 1 }
        rule.waitForText("£4.00")
        add(2)
        rule.until { MenuKit.cart().singleOrNull()?.quantity == 2 }
        rule.waitForText("£8.00")
        // onNodeWithContentDescription fails on zero or several matches, so the test waits until
        // exactly one Remove button is shown before clicking.
        rule.until { rule.onAllNodesWithContentDescription("Remove").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithContentDescription("Remove").performClick()
        rule.until { MenuKit.cart().singleOrNull()?.quantity == 1 }
        rule.waitForText("£4.00")
        rule.until { rule.onAllNodesWithContentDescription("Remove").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithContentDescription("Remove").performClick()
        // Removing the last unit deletes the line, and the Remove control disappears with it.
        rule.until { MenuKit.cart().isEmpty() && rule.onAllNodesWithContentDescription("Remove").fetchSemanticsNodes().isEmpty() }
        // Emptying the cart also clears the saved order restaurant.
        assertNull(MenuKit.prefs.orderRestaurant)
        rule.onNodeWithText("View Basket").assertDoesNotExist()
    }

    @Test
    fun removingFromAnItemInTwoSizesTakesOneOff() {
        // Seeds two lines for the same menu item in different sizes: 17 + 11.5 = 28.50 in the
        // basket.
        runBlocking(Dispatchers.IO) {
            MyApp.appdataBase()!!.cartDao().insertAll(
                CartItem(id = 1011, menu_id = 101, res_id = 1, menu_name = "Margherita", menu_size = "Small", addon_name = "", menu_price = 8.5f, quantity = 2, total = 17f),
                CartItem(id = 1012, menu_id = 101, res_id = 1, menu_name = "Margherita", menu_size = "Large", addon_name = "", menu_price = 11.5f, quantity = 1, total = 11.5f),
            )
        }
        // Marks the seeded cart as belonging to restaurant 1, so adding from its menu does not
        // trigger the other-restaurant dialog.
        MenuKit.prefs.saveOrderRestaurant(Restaurant(id = 1, restaurant_name = "Bella Napoli"))
        MenuKit.open(rule, 1, "Margherita")
        rule.waitForText("£28.50")
        rule.until { rule.onAllNodesWithContentDescription("Remove").fetchSemanticsNodes().size == 1 }
        // The item has one Remove button for both its lines; the click takes one Small off (2 to
        // 1), leaving 8.5 + 11.5 = 20.00.
        rule.onNodeWithContentDescription("Remove").performClick()
        rule.until { MenuKit.cart().map { it.menu_size to it.quantity }.toSet() == setOf("Small" to 1, "Large" to 1) }
        rule.waitForText("£20.00")
    }

    @Test
    fun anItemFromAnotherRestaurantStartsANewBasket() {
        // The seeded cart and saved restaurant belong to restaurant 2, while the menu opened is
        // restaurant 1.
        runBlocking(Dispatchers.IO) {
            MyApp.appdataBase()!!.cartDao().insertAll(CartItem(id = 2011, menu_id = 201, res_id = 2, menu_name = "Chicken Tikka Masala", quantity = 1, menu_price = 9f, total = 9f))
        }
        MenuKit.prefs.saveOrderRestaurant(Restaurant(id = 2, restaurant_name = "Spice Garden"))
        MenuKit.open(rule, 1, "Margherita")
        add(2)
        rule.waitForText("Your basket already contains items from Spice Garden. Do you wish to clear the basket and add this item instead?")
        rule.onNodeWithText("Yes").performClick()
        // Accepting the dialog replaces the whole cart with the new line for restaurant 1.
        rule.until { MenuKit.cart().map { it.menu_name to it.res_id } == listOf("Garlic Bread" to 1) }
        // The saved order restaurant is updated asynchronously, so the test waits for it before
        // reading its id.
        rule.until { MenuKit.prefs.orderRestaurant != null }
        assertEquals(1, MenuKit.prefs.orderRestaurant!!.id)
    }

    @Test
    fun aClosedRestaurantWithDeliveryOnTakesAnItem() {
        // An empty opening_times list makes restaurant 3 show as closed; it is changed in the stub
        // before the menu loads.
        MenuKit.restaurant(3).add("opening_times", JsonArray())
        MenuKit.open(rule, 3, "Spring Rolls")
        // its product offer's coupon names the dish, whichever of offers and menu comes first
        rule.waitForText("GET 1 FREE SPRING ROLLS")
        rule.onNodeWithText("Offer applicable on minimum purchase of 2 Spring Rolls", substring = true).assertExists()
        rule.waitForText("Currently Closed")
        // Both order-type buttons are disabled while the restaurant is closed, yet with delivery
        // on, adding an item still reaches the cart.
        rule.onNode(hasText("Delivery") and hasClickAction()).assertIsNotEnabled()
        rule.onNode(hasText("Collection") and hasClickAction()).assertIsNotEnabled()
        add(0)
        rule.until { MenuKit.cart().map { it.menu_name to it.res_id } == listOf("Spring Rolls" to 3) }
    }

    @Test
    fun aClosedRestaurantWithoutDeliveryOrCollectionTakesNoOrder() {
        // Closed, with both delivery and pickup switched off, the restaurant can take no order at
        // all.
        MenuKit.restaurant(3).apply {
            add("opening_times", JsonArray())
            addProperty("restaurant_delivery", "no")
            addProperty("restaurant_pickup", "no")
        }
        MenuKit.open(rule, 3, "Spring Rolls")
        add(0)
        rule.waitForText("Unfortunately, Dragon Wok is currently not accepting online orders")
        rule.onNodeWithText("OK").performClick()
        // Lets any pending work finish, so an item that wrongly went into the cart would show up
        // in the check below.
        rule.waitForIdle()
        assertEquals(emptyList<CartItem>(), MenuKit.cart())
    }

    @Test
    fun aGuestSignsInToFavouriteThenUnfavourites() {
        // Restaurant ids that customer 1 has favourited in the stub, read again on each call.
        fun favourites() = BackendStub.data("favourites").asJsonArray.map { it.asJsonObject }
            .filter { it["customer_id"].asInt == 1 }.map { it["restaurant_id"].asInt }
        // As a guest, tapping Favourite opens the sign-in form instead of favouriting.
        MenuKit.open(rule, 1, "Margherita", signedIn = false)
        rule.onNodeWithContentDescription("Favourite").performClick()
        rule.waitForText("Email or username")
        // The fields are told apart by their label text, since both accept text input.
        rule.onNode(hasSetTextAction() and hasText("Email or username")).performTextReplacement("test@example.com")
        rule.onNode(hasSetTextAction() and hasText("Password")).performTextReplacement("secret123")
        rule.onNode(hasText("Sign In") and hasClickAction()).performClick()
        // After sign-in the favourite is stored without a second tap, and the next tap removes it.
        rule.until { 1 in favourites() }
        rule.onNodeWithContentDescription("Favourite").performClick()
        rule.until { 1 !in favourites() }
    }

    @Test
    @Config(qualifiers = "w411dp-h700dp")
    fun jumpsToACategoryFromTheTabsAndTheDropDown() {
        MenuKit.open(rule, 1, "Bella Napoli")
        // Category tabs are selectable nodes; the drop-down's entries are clickable but not
        // selectable, which separates the two "Pizzas" nodes.
        rule.until { rule.onAllNodes(hasText("Drinks") and isSelectable()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("Drinks") and isSelectable()).performClick()
        // assertIsDisplayed throws while the item is off screen; runCatching turns it into a
        // condition to poll.
        rule.until { runCatching { rule.onNodeWithText("Cola").assertIsDisplayed() }.isSuccess }
        rule.onNodeWithContentDescription("Category").performClick()
        rule.onNode(hasText("Pizzas") and hasClickAction() and !isSelectable()).performClick()
        rule.until { runCatching { rule.onNodeWithText("Margherita").assertIsDisplayed() }.isSuccess }
    }
}
