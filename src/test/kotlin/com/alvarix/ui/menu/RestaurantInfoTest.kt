/*
 * Robolectric Compose UI tests for the restaurant menu screen's business information dialog,
 * allergen dialog, item descriptions, menu search and review writing, all run in MainActivity
 * against a backend stub. Because of the rule orders, BackendRule wraps the compose rule, so the
 * stub is in place before the activity starts. Most tests reach the screen through MenuKit.open.
 * Navigation is checked by polling the back stack with waitForRoute. Results are read from the
 * stub's data, Robolectric's recorded intents and toasts, or the Room cart.
 */
package com.alvarix.ui.menu

import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.model.OrderHistory
import com.alvarix.model.Restaurant
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.waitForText
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class RestaurantInfoTest {
    /**
     * Order 0 makes this the outermost rule, so it is set up before and torn down after the
     * activity rule below.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Polls until the current (last) back-stack route starts with the given route plus "/", so
     * only a destination that was pushed with an argument matches.
     */
    private fun waitForRoute(route: String) = rule.until { MenuKit.routes(rule).last().startsWith("$route/") }

    @Test
    fun businessInformationShowsTheRestaurantDirectionsAndReviews() {
        // Opens restaurant 1 and waits until its "Margherita" item is shown.
        MenuKit.open(rule, 1, "Margherita")
        // Clicks the one clickable node with an empty content description; onNode fails if zero or
        // several nodes match, so another unlabelled clickable node on this screen would break the
        // test.
        rule.onNode(hasContentDescription("") and hasClickAction()).performClick()
        rule.waitForText("Business Information")
        listOf("51.4986, -0.1339", "Monday", "Sunday").forEach { rule.onNodeWithText(it).assertExists() }
        // the address: over the menu's header and in the dialog
        assertEquals(2, rule.onAllNodesWithText("12 Victoria Street, London SW1H 0NB").fetchSemanticsNodes().size)
        // Several nodes read "Collection", including the order-type toggle behind the dialog;
        // onLast takes the last one in tree order.
        rule.onAllNodesWithText("Collection").onLast().performClick()

        rule.onNodeWithText("Directions").performClick()
        // Robolectric records activities started by the Directions click; if none was started this
        // returns null and the next line throws.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The intent's coordinates have no space after the comma, unlike the "51.4986, -0.1339"
        // text the dialog shows.
        assertEquals("google.navigation:q=51.4986,-0.1339", intent.data.toString())

        // Tapping the rating text moves to the review screen, whose route carries an argument.
        rule.onNodeWithText("4.5 (2 reviews)").performClick()
        waitForRoute(NavigationItem.ReviewScreen.route)
        rule.waitForText("Best pizza in Westminster.")
        rule.onNodeWithText("Based on 2 reviews").assertExists()
        rule.onNodeWithText("Response from the restaurant: Thank you, Jane!").assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, to find the "more" link
    fun showsTheAllergenInformationAndAnItemsWholeDescription() {
        val text = "Stone-baked with garlic butter, parsley and sea salt."
        // Edits item 103 in the stub store before the menu loads, so the card gets this longer
        // description; doing it after MenuKit.open would be too late for the first load.
        BackendStub.store.db.getAsJsonArray("menus").map { it.asJsonObject }.first { it["id"].asInt == 103 }.addProperty("menu_description", text)
        MenuKit.open(rule, 1, "Margherita")
        rule.onNodeWithText("Allergen Info").performClick()
        rule.waitForText("Our pizzas contain gluten and dairy. Ask us about allergens.")
        rule.onNodeWithText("For allergen questions call 020 7946 0101").assertExists()
        rule.onNodeWithText("OK").performClick()

        // the card's "more" link at the end of the shortened description
        val description = rule.onNodeWithText("more", substring = true)
        // The GetTextLayoutResult semantics action fills the list it is given with the node's text
        // layout, and [0] takes that layout.
        val layout = ArrayList<TextLayoutResult>().also { description.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }[0]
        // Takes the box of the character one past the start of "more", so the click lands inside
        // the link's text rather than on its edge.
        val more = layout.getBoundingBox(layout.layoutInput.text.text.indexOf("more") + 1)
        description.performTouchInput { click(Offset(more.center.x, more.center.y)) }
        // The full, unshortened description appearing shows the "more" tap expanded it.
        rule.waitForText(text)
    }

    @Test
    fun searchesTheMenuAddsAnItemAndOpensTheBasket() {
        MenuKit.open(rule, 1, "Margherita")
        rule.waitForText("Delivery Time")
        rule.onNodeWithContentDescription("Search").performClick()
        waitForRoute(NavigationItem.SEARCH.route)
        // Only one editable text field is expected on the search screen.
        rule.onNode(hasSetTextAction()).performTextInput("garlic")
        rule.waitForText("Garlic Bread")
        // Items that do not match "garlic" must drop out of the results.
        rule.onNodeWithText("Margherita").assertDoesNotExist()
        rule.onNodeWithContentDescription("Add").performClick()
        // Reads the Room cart directly, so the check does not depend on how the basket bar renders
        // the line.
        rule.until { MenuKit.cart().map { it.menu_name to it.quantity } == listOf("Garlic Bread" to 1) }
        rule.waitForText("View Basket")
        rule.onNodeWithText("£4.00").assertExists()
        rule.onNodeWithText("View Basket").performClick()
        waitForRoute(NavigationItem.ONLINE_ORDER_BASKET.route)
        // The basket receives the order type as its "selectedOrder" argument, which stays
        // "delivery" when no other type was chosen.
        assertEquals("delivery", rule.activity.navController.currentBackStackEntry!!.arguments!!.getString("selectedOrder"))
    }

    @Test
    fun writesAReviewOnlyWithARatingAndAText() {
        // Reads order 1's review from the stub again on each call, so the polling below sees the
        // stub's updates.
        fun review() = BackendStub.data("reviews").asJsonArray.map { it.asJsonObject }.first { it["order_id"].asInt == 1 }
        // Waits until navigation has started and the splash screen is no longer on the back stack
        // before signing in.
        rule.until { MenuKit.routes(rule).isNotEmpty() && NavigationItem.SPLASH.route !in MenuKit.routes(rule) }
        rule.signIn()
        val order = OrderHistory(id = 1, order_type = "delivery", restaurant = Restaurant(id = 1, restaurant_name = "Bella Napoli"))
        // The order is passed as JSON in the route; Uri.encode keeps its quotes, braces and spaces
        // inside one path segment.
        rule.navigate("${NavigationItem.WriteReviewScreen.route}/${Uri.encode(Gson().toJson(order))}")
        rule.waitForText("Write a review")
        rule.onNodeWithText("Submit").performClick()
        // Without a rating, submitting only shows a toast.
        assertEquals("Please give a rating", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithContentDescription("Rate 5").performClick()
        rule.onNodeWithText("Submit").performClick()
        assertEquals("Please write your review", ShadowToast.getTextOfLatestToast())
        // The stored review still has its earlier text, so neither rejected submit reached the
        // backend.
        assertEquals("Hot and on time.", review()["message"].asString)

        rule.onNode(hasSetTextAction()).performTextInput("Still the best margherita.")
        rule.onNodeWithText("Submit").performClick()
        // Waits both for the stub to store the new rating and for the write-review screen to leave
        // the top of the back stack.
        rule.until { review()["rating"].asInt == 5 && NavigationItem.WriteReviewScreen.route !in MenuKit.routes(rule).last() }
        assertEquals("Still the best margherita.", review()["message"].asString)
    }
}
