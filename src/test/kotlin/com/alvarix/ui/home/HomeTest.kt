/*
 * Tests the home screen of a returning user: the restaurant feed for the saved postcode, changing
 * the postcode, cuisine chips, the sort and filter sheet, search, favourites, the last-order and
 * basket cards, banners, the exit dialog and the top-bar shortcuts. The rules start the backend,
 * then write the saved preferences, then launch MainActivity, so the splash screen goes straight
 * home. Most tests call home() first and then change data in the backend stub's store or the Room
 * cart. They check the result by counting text nodes, comparing vertical positions, or reading the
 * current back-stack entry's route and arguments. The feed counts rely on the popular row and the
 * full list both showing some restaurants, so a restaurant can appear once or twice.
 */
package com.alvarix.ui.home

import android.Manifest
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.ViewModelProvider
import com.alvarix.BackendRule
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.model.Postcode
import com.alvarix.model.Restaurant
import com.alvarix.model.SiteSetting
import com.alvarix.navController
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.utils.Status
import com.alvarix.waitForText
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/**
 * The qualifiers fix the screen size, which affects which cards are composed and where they sit,
 * and so the positions that top() compares.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeTest {
    /**
     * Order 0: the backend stub is up before the preferences are written and the activity starts.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    // a later start: the intro done, the site settings and SW1A 1AA (restaurants 1, 2 and 3) kept, so the splash leads home
    @get:Rule(order = 1)
    val savedPostcode = TestRule { base, _ ->
        object : Statement() {
            // The preferences are written before base.evaluate() runs the inner activity rule, so
            // MainActivity reads them on its first start.
            override fun evaluate() {
                MyApp.prefs.skipIntro(true)
                // The site settings are the same JSON that the backend stub serves for "settings".
                MyApp.prefs.saveSiteSetting(Gson().fromJson(BackendStub.data("settings"), SiteSetting::class.java))
                MyApp.prefs.saveCurrentPostcode(Postcode(street = "Buckingham Palace Road", post_town = "London", post_code = "SW1A 1AA"))
                base.evaluate()
            }
        }
    }

    /**
     * Order 2 places the activity inside the preference rule, so the activity launches only after
     * the preferences are in place.
     */
    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Throws if the back stack is empty, so it is only read after the NavHost is showing a
     * destination.
     */
    private val entry get() = rule.activity.navController.currentBackStackEntry!!
    /**
     * Compares the route pattern, placeholders included, and keeps polling until it matches.
     */
    private fun routeIs(route: String) = rule.until { entry.destination.route == route }
    /**
     * fetchSemanticsNodes does not fail on zero matches, so count returns 0 for text that has
     * disappeared.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size
    /**
     * Gives the y position in root coordinates of the last node with this text; a smaller value
     * means higher on the screen.
     */
    private fun top(text: String) = rule.onAllNodesWithText(text).onLast().fetchSemanticsNode().positionInRoot.y
    private fun db() = BackendStub.store.db
    /**
     * Blocks on the IO dispatcher, so Room reads and writes run off the main thread while the test
     * waits for them.
     */
    private fun <T> onIo(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    // the bell and the filter button: tappable, no text, an empty content description
    private val noLabel = hasClickAction() and hasContentDescriptionExactly("") and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)

    // a cuisine chip: its name and one image (a card has more of both)
    private fun chip(name: String) = rule.onNode(hasText(name) and hasContentDescriptionExactly(""))

    /** Taps a card (the list's, below the popular row's), scrolled to above the bottom bar. */
    private fun tapCard(name: String) = rule.onAllNodesWithText(name).onLast().performScrollTo().performClick()

    /** Home with its feed, the clock past the app's tap debounce. */
    private fun home() {
        // The feed has loaded once the first restaurant's name shows.
        rule.waitForText("Bella Napoli")
        // Two seconds on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun feedForTheSavedPostcodeAndPullToRefresh() {
        home()
        for (text in listOf("Spice Garden", "Dragon Wok", "Italian", "Chinese", "Popular Restaurants", "All Restaurants"))
            // onFirst is used because these texts can appear more than once, for example in both
            // the popular row and the list.
            rule.onAllNodesWithText(text).onFirst().assertExists()
        // This restaurant is not served at SW1A 1AA, so it must not appear.
        assertEquals(0, count("Mancunian Grill"))
        // popular: the new ones (2 and 3) in their row, besides the list
        assertEquals(2, count("Dragon Wok"))
        // Restaurant 1 appears only once, so it is not in the popular row.
        assertEquals(1, count("Bella Napoli"))
        // Renaming the restaurant in the backend store changes nothing on screen until the feed is
        // fetched again.
        db().getAsJsonArray("restaurants")[0].asJsonObject.addProperty("restaurant_name", "Bella Napoli Nuova")
        // Swipes down 300 pixels from the header's top edge to start pull-to-refresh.
        rule.onNodeWithText("Popular Restaurants").performTouchInput { swipeDown(startY = top, endY = top + 300f) }
        rule.waitForText("Bella Napoli Nuova")
    }

    @Test
    fun headerChangesThePostcodeAndTheFeedFollows() {
        home()
        // The header shows the saved postcode's street, town and code joined by ", ".
        rule.onNodeWithText("Buckingham Palace Road, London, SW1A 1AA").performClick()
        rule.waitForText("Change Address")
        rule.onNode(hasSetTextAction()).performTextInput("M1 1AE")
        // The clickable node inside the text field's subtree submits the typed postcode.
        rule.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
        rule.waitForText("Mancunian Grill")
        assertEquals(0, count("Bella Napoli"))
        // Changing the postcode also overwrites the saved one in preferences, not only the feed.
        assertEquals("M1 1AE", MyApp.prefs.getCurrentPostcode()!!.post_code)
        rule.onAllNodesWithText("Manchester", substring = true).onFirst().assertExists()

        // a saved address chosen there: its postcode is the current one, which a refresh fetches again
        rule.signIn()
        rule.onNodeWithText("Piccadilly Gardens,Manchester,M1 1AE").performClick()
        val home = "Flat 2, Buckingham Palace Road, London, SW1A 1AA"
        rule.waitForText(home)
        // Choosing the London saved address switches back to SW1A 1AA, so restaurant 1 returns.
        rule.onNodeWithText(home).performClick()
        rule.waitForText("Bella Napoli")
        db().getAsJsonArray("restaurants")[0].asJsonObject.addProperty("restaurant_name", "Bella Napoli Nuova")
        // A refresh after choosing a saved address fetches that address's feed again, which the
        // renamed restaurant proves.
        rule.onNodeWithText("Popular Restaurants").performTouchInput { swipeDown(startY = top, endY = top + 300f) }
        rule.waitForText("Bella Napoli Nuova")
    }

    @Test
    fun anAreaThatNoRestaurantServesEmptiesTheFeed() {
        home()
        // Adds Edinburgh to the postcodes that the backend knows, so the lookup succeeds but no
        // restaurant matches it.
        db().getAsJsonArray("postcodes").add(JsonParser.parseString(
            """{"uid": "9", "street": "Princes Street", "post_town": "Edinburgh", "post_code": "EH2 2ER", "latitude": "55.952", "longitude": "-3.196"}"""
        ))
        rule.onNodeWithText("Buckingham Palace Road, London, SW1A 1AA").performClick()
        rule.waitForText("Change Address")
        rule.onNode(hasSetTextAction()).performTextInput("EH2 2ER")
        rule.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
        rule.waitForText("Restaurant Not Found!")
        // nor does the last area's popular row stay
        assertEquals(0, count("Dragon Wok"))
    }

    @Test
    fun cuisineChipsFilterTheList() {
        home()
        // Selecting the first chip hides restaurant 1.
        chip("Indian").performClick()
        rule.until { count("Bella Napoli") == 0 }
        // Still counted twice, because the matching restaurant appears in both the popular row and
        // the list.
        assertEquals("popular and list", 2, count("Spice Garden"))
        // "1, 5": Bella Napoli's ids are compared trimmed
        chip("Pizza").performClick()
        rule.waitForText("Bella Napoli")
        chip("Indian").performClick()
        chip("Pizza").performClick()
        // Tapping both chips again turns them off, and the counts return to the unfiltered feed: 2
        // for Dragon Wok and 1 for Bella Napoli.
        rule.until { count("Dragon Wok") == 2 && count("Bella Napoli") == 1 }
    }

    @Test
    fun sortAndFilterSheetThenClear() {
        home()
        // The last unlabelled button is the filter button and opens the sheet.
        rule.onAllNodes(noLabel).onLast().performClick()
        rule.waitForText("Apply Filters")
        // Vegetarian (restaurants 1 and 2), farthest first: Spice Garden (2.3 miles) before Bella Napoli (0.4)
        rule.onNodeWithText("Vegetarian").performClick()
        rule.onNodeWithText("Distance: farthest first").performClick()
        rule.onNodeWithText("Apply Filters").performClick()
        // Dragon Wok falls to 1, so the filter trims the list but not the popular row.
        rule.until { count("Apply Filters") == 0 && count("Dragon Wok") == 1 }
        assertTrue(top("Spice Garden") < top("Bella Napoli"))
        // Vegan: only Spice Garden's dietaries hold it
        rule.onAllNodes(noLabel).onLast().performClick()
        // Chips on the sheet toggle, so Vegetarian is tapped again here to switch it off.
        rule.onNodeWithText("Vegetarian").performClick()
        rule.onNodeWithText("Vegan").performClick()
        rule.onNodeWithText("Apply Filters").performClick()
        // The sheet is closed and restaurant 1 is gone from the list.
        rule.until { count("Apply Filters") == 0 && count("Bella Napoli") == 0 }
        // Free Delivery: only Dragon Wok charges none
        rule.onAllNodes(noLabel).onLast().performClick()
        rule.onNodeWithText("Vegan").performClick()
        rule.onNodeWithText("Free Delivery").performClick()
        rule.onNodeWithText("Apply Filters").performClick()
        // Dragon Wok is on screen twice and Spice Garden only once, in the popular row, so only
        // Dragon Wok is left in the list.
        rule.until { count("Apply Filters") == 0 && count("Dragon Wok") == 2 && count("Spice Garden") == 1 }
        rule.onAllNodes(noLabel).onLast().performClick()
        rule.onNodeWithText("Clear").performClick()
        // Clear brings back the full feed.
        rule.until { count("Bella Napoli") == 1 && count("Dragon Wok") == 2 }
        // The order flips back from the earlier farthest-first result.
        assertTrue(top("Bella Napoli") < top("Spice Garden"))
    }

    @Test
    fun allCuisinesSheetAppliesToTheFeed() {
        home()
        // The first "See All" belongs to the cuisine section and opens the all-cuisines sheet.
        rule.onAllNodesWithText("See All").onFirst().performClick()
        rule.waitForText("Apply")
        // The last "Chinese" node is the entry on the sheet, not the chip on home.
        rule.onAllNodesWithText("Chinese").onLast().performClick()
        rule.onNodeWithText("Apply").performClick()
        // With the sheet closed, Spice Garden is left only in the popular row.
        rule.until { count("Apply") == 0 && count("Bella Napoli") == 0 && count("Spice Garden") == 1 }
        assertEquals(2, count("Dragon Wok"))
    }

    @Test
    fun searchFindsRestaurantsAndCuisinesAndOpensThem() {
        home()
        rule.onNodeWithText("Search for restaurants, cuisines").performClick()
        // The search screen's route carries the restaurant and cuisine lists as placeholders.
        routeIs(NavigationItem.RESTAURANT_SEARCH.route + "/{RESTAURANT_LIST}/{CUISINE_LIST}")
        rule.onNode(hasSetTextAction()).performTextInput("pizza")
        // the cuisine Pizza, and Bella Napoli through it
        rule.waitForText("Bella Napoli")
        assertEquals(0, count("Spice Garden"))
        rule.onNodeWithText("Pizza").performClick()
        // Tapping a cuisine opens the restaurant list filtered to it.
        routeIs(NavigationItem.RESTAURANTLIST.route + "/{cuisine_id}/{cuisine_name}")
        rule.waitForText("Bella Napoli")
        assertEquals(0, count("Dragon Wok"))
        rule.onNodeWithText("Bella Napoli").performClick()
        routeIs(NavigationItem.RESTAURANT_MENU.route + "/{RESTAURANT_ID}")
        // The restaurant's id travels as a string argument in the menu route.
        assertEquals("1", entry.arguments!!.getString("RESTAURANT_ID"))
    }

    @Test
    fun exploreAndSeeAllListTheRestaurants() {
        home()
        // The last "See All" opens the full restaurant list.
        rule.onAllNodesWithText("See All").onLast().performClick()
        routeIs(NavigationItem.RESTAURANTLIST.route + "/{cuisine_id}/{cuisine_name}")
        rule.waitForText("Dragon Wok")
        // Shown once on the list screen, because there is no popular row there.
        assertEquals(1, count("Bella Napoli"))
        // Navigation calls are made on the UI thread.
        rule.runOnUiThread { rule.activity.navController.popBackStack() }
        // home() waits for the feed to load again and moves the clock past the tap debounce.
        home()
        rule.onNodeWithContentDescription("Explore").performClick()
        routeIs(NavigationItem.EXPLORE.route)
        // Tapping a cuisine on the Explore screen lists only that cuisine's restaurants.
        rule.onNodeWithText("Indian").performClick()
        rule.waitForText("Spice Garden")
        assertEquals(0, count("Bella Napoli"))
    }

    @Test
    fun guestFavouriteSignsInFirstThenMyFavourites() {
        home()
        // Dragon Wok's heart in the popular row
        rule.onAllNodes(hasContentDescription("Favourite Image") and hasAnyAncestor(hasText("Dragon Wok"))).onFirst().performClick()
        rule.waitForText("Email or username")
        rule.onNode(hasSetTextAction() and hasText("Email or username")).performTextInput("test@example.com")
        rule.onNode(hasSetTextAction() and hasText("Password")).performTextInput("secret123")
        rule.onNode(hasText("Sign In") and hasClickAction()).performClick()
        // After the tap the ids are 2 and 3. Removing Spice Garden below leaves only 3, so Spice
        // Garden is id 2, which was already a favourite.
        rule.until { favourites() == listOf(2, 3) }
        // After signing in from the heart, the user is back on home.
        assertEquals(NavigationItem.HOMEPAGE.route, entry.destination.route)
        rule.runOnUiThread { rule.activity.navController.navigate(NavigationItem.MyFavouriteScreen.route) }
        rule.waitForText("Spice Garden")
        rule.onNodeWithText("Dragon Wok").assertExists()
        rule.onNode(hasContentDescription("Favourite Image") and hasAnyAncestor(hasText("Spice Garden"))).performClick()
        // Unfavouriting on this screen updates the backend and also removes the card.
        rule.until { favourites() == listOf(3) && count("Spice Garden") == 0 }
    }

    /**
     * Returns the sorted restaurant ids that customer 1 has as favourites in the backend data.
     */
    private fun favourites() = BackendStub.data("favourites").asJsonArray.map { it.asJsonObject }
        .filter { it["customer_id"].asInt == 1 }.map { it["restaurant_id"].asInt }.sorted()

    @Test
    fun cardOpensTheMenu() {
        home()
        tapCard("Bella Napoli")
        routeIs(NavigationItem.RESTAURANT_MENU.route + "/{RESTAURANT_ID}")
        assertEquals("1", entry.arguments!!.getString("RESTAURANT_ID"))
    }

    @Test
    fun lastOrderAndBasketCards() {
        home()
        rule.signIn()
        // the newest order (3) is under way, the backend holds a basket, and so does the device
        db().getAsJsonArray("orders")[2].asJsonObject.addProperty("status", "accepted")
        db().getAsJsonArray("carts").add(JsonParser.parseString("""{"customer_id": 1, "restaurant_id": 1, "items": []}"""))
        // A device cart line with quantity 2 produces the "2 items" card.
        onIo { MyApp.appdataBase()!!.cartDao().insertAll(CartItem(menu_id = 101, res_id = 1, menu_name = "Margherita", quantity = 2)) }
        MyApp.prefs.saveOrderRestaurant(Restaurant(id = 1, restaurant_name = "Bella Napoli"))
        // Navigating home again and popping the old entry makes home reload with the new orders
        // and carts.
        rule.runOnUiThread {
            rule.activity.navController.navigate(NavigationItem.HOMEPAGE.route) { popUpTo(NavigationItem.HOMEPAGE.route) { inclusive = true } }
        }
        // the basket's card first: View Cart, then clearing it empties the device's cart and the backend's
        rule.waitForText("2 items in your basket")
        rule.onNodeWithText("View Cart").performClick()
        routeIs(NavigationItem.ONLINE_ORDER_BASKET.route + "/{selectedOrder}")
        // Opening from this card passes "not_selected" as the selected order.
        assertEquals("not_selected", entry.arguments!!.getString("selectedOrder"))
        rule.runOnUiThread { rule.activity.navController.popBackStack() }
        rule.waitForText("2 items in your basket")
        // The clear control is the card's clickable child other than View Cart.
        rule.onNode(hasClickAction() and hasParent(hasText("2 items in your basket")) and !hasText("View Cart")).performClick()
        rule.onNodeWithText("Are you sure you want to clear basket?").assertExists()
        rule.onNodeWithText("Yes").performClick()
        // Clearing the basket also deletes it from the backend.
        rule.until { BackendStub.data("carts").asJsonArray.size() == 0 }
        assertEquals(0, onIo { MyApp.appdataBase()!!.cartDao().getAll().size })
        // then the order's: Track, and once removed it stays gone
        rule.waitForText("Delivery Order accepted")
        rule.onNodeWithText("View Order").performClick()
        routeIs(NavigationItem.TRACK_ORDER.route + "/{ORDER_ID}")
        // The card tracks order 3.
        assertEquals("3", entry.arguments!!.getString("ORDER_ID"))
        rule.runOnUiThread { rule.activity.navController.popBackStack() }
        rule.waitForText("Delivery Order accepted")
        // The card's clickable child other than View Order removes the card.
        rule.onNode(hasClickAction() and hasParent(hasText("Delivery Order accepted")) and !hasText("View Order")).performClick()
        rule.onNodeWithText("Are you sure you want to remove this order?").assertExists()
        rule.onNodeWithText("Yes").performClick()
        rule.until { count("Delivery Order accepted") == 0 }
        // Removing the card in this way leaves the isLastOrderCleared preference false.
        assertFalse(MyApp.prefs.isLastOrderCleared())
    }

    @Test
    fun signedInUserWithoutOrdersGetsNoCard() {
        home()
        // This account has no orders.
        rule.signIn("jane@example.com", "password456")
        rule.runOnUiThread {
            rule.activity.navController.navigate(NavigationItem.HOMEPAGE.route) { popUpTo(NavigationItem.HOMEPAGE.route) { inclusive = true } }
        }
        home()
        // Gets the BaseViewModel scoped to the home back-stack entry, the same one the screen
        // uses.
        val viewModel = ViewModelProvider(entry)[BaseViewModel::class.java]
        rule.until { viewModel.getOrder.value?.status == Status.SUCCESS }
        // Waits until the screen has drawn the loaded result, so a missing card is not just a card
        // that has not appeared yet.
        rule.waitForIdle()
        assertEquals(0, count("View Order"))
    }

    @Test
    fun bannersAndBackAsksToExit() {
        home()
        val homeModel = ViewModelProvider(entry)[HomePageViewModel::class.java]
        // The backend data supplies three banners.
        assertEquals(3, homeModel.listOfBanners.size)
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Are you sure you want to exit?").assertExists()
        // Choosing No leaves the activity running; choosing Yes finishes it.
        rule.onNodeWithText("No").performClick()
        assertFalse(rule.activity.isFinishing)
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Yes").performClick()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun bellAndQrOpenNotificationsAndDineIn() {
        home()
        // The camera permission is granted first, so the QR button opens the dine-in page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        rule.onNodeWithContentDescription("Close Button").performClick()
        routeIs(NavigationItem.DINEINPAGE.route)
        rule.runOnUiThread { rule.activity.navController.popBackStack() }
        home()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        // The first unlabelled button is the bell.
        rule.onAllNodes(noLabel).onFirst().performClick()
        routeIs(NavigationItem.NotificationListScreen.route)
    }
}
