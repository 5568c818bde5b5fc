/*
 * Opens the settings, notifications, feedback and help pages directly through the app's
 * NavController, and checks both what they show and what they write to BackendStub. Each test
 * waits for the home screen's welcome text and signs in, then moves from page to page with
 * opens(), which taps a row and asserts the route it leads to. back() pops the stack on the UI
 * thread before the next tap. Changes such as notification switches, feedback and account deletion
 * are checked in the stub's data and in the stored logged-in user.
 */
package com.alvarix.ui.profile

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.waitForText
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

// The tests open these pages with the app's NavController; ProfileTest and HomeTest tap the profile's menu and home's bell that lead to them.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProfilePagesTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The current route pattern, or null if there is no destination yet.
     */
    private val route get() = rule.activity.navController.currentDestination?.route
    private fun users() = BackendStub.data("users").asJsonArray.map { it.asJsonObject }
    private fun back() {
        rule.runOnUiThread { rule.activity.navController.popBackStack() }
        // Waiting for idle lets the popped page's screen settle before the next lookup.
        rule.waitForIdle()
    }

    /** Taps the entry (a row of the page) and checks where it leads. */
    private fun opens(entry: String, destination: String) {
        rule.onNode(hasText(entry) and hasClickAction()).performClick()
        rule.waitForIdle()
        // The entry text is the failure message, so a wrong route names the row that led there.
        assertEquals(entry, destination, route)
    }

    /**
     * Runs after the rules, so the activity is already launched; the welcome text shows that the
     * start has finished before signing in.
     */
    @Before
    fun signIn() {
        rule.waitForText("Welcome")
        rule.signIn()
    }

    @Test
    fun settingsSwitchNotificationsShowAboutUsAndDeleteTheAccount() {
        rule.navigate(NavigationItem.SettingScreen.route)
        opens("Notifications", NavigationItem.NotificationScreen.route)
        rule.onNodeWithText("Order placed").performClick()
        // The switch must reach the stub's copy of user 1 as "0".
        rule.until { users().first { it["id"].asInt == 1 }["order_place"].asString == "0" }
        // the app keeps the answer's user once it reaches the main thread
        rule.until { MyApp.prefs.loggedInUser?.order_place == "0" }
        assertEquals("0", MyApp.prefs.loggedInUser!!.order_place)
        // Only the tapped setting changes; book_table keeps "1".
        assertEquals("1", MyApp.prefs.loggedInUser!!.book_table)
        back()
        opens("Become a Partner", NavigationItem.BecomePartnerScreen.route)
        back()
        opens("About Us", NavigationItem.AboutUsScreen.route)
        rule.onNodeWithText("Version 1.0.0").assertExists()
        rule.onNodeWithText("support@alvarix.test").assertExists()
        back()

        rule.onNode(hasText("Delete Account") and hasClickAction()).performClick()
        rule.onNode(hasText("Delete") and hasClickAction()).performClick()
        rule.until { route == NavigationItem.Login.route }
        // Deleting the account removes user 1 from the stub, leaving user 2, and signs the app out
        // to the login page.
        assertEquals(listOf(2), users().map { it["id"].asInt })
        assertNull(MyApp.prefs.loggedInUser)
    }

    @Test
    fun feedbackWithATypedSubjectAfterAFailedCheck() {
        rule.navigate(NavigationItem.SettingScreen.route)
        rule.onNode(hasText("Feedback") and hasClickAction()).performClick()
        // Submit stays disabled until a subject is chosen.
        rule.onNodeWithText("Submit Feedback").assertIsNotEnabled()
        rule.onNodeWithText("Select Subject").performClick()
        rule.onNodeWithText("Other").performClick()
        rule.onNodeWithText("Confirm").performClick()
        rule.onNode(hasSetTextAction() and hasText("Please share any issues or questions you may have...")).performTextReplacement("x".repeat(300))
        rule.onNodeWithText("Submit Feedback").performClick()
        // Choosing Other needs a typed subject, and 300 characters break the rule that the message
        // must be shorter than 300.
        rule.onNodeWithText("Please enter Feedback Subject").assertExists()
        rule.onNodeWithText("Character  should be less then 300.").assertExists()

        rule.onNode(hasSetTextAction() and hasText("Subject")).performTextReplacement("Menus")
        // The message field is found by the 300 characters it now holds.
        rule.onNode(hasSetTextAction() and hasText("x".repeat(300))).performTextReplacement("Great app")
        rule.onNodeWithText("Submit Feedback").assertIsEnabled().performClick()
        rule.waitForText("Thank You for the Feedback!")
        val sent = BackendStub.data("feedback").asJsonArray.last().asJsonObject
        assertEquals(listOf("1", "Menus", "Great app"), listOf("customer_id", "subject", "message").map { sent[it].asString })
        rule.onNodeWithText("Back to Home").performClick()
        rule.waitForIdle()
        // Back to Home returns to the settings page that opened the feedback.
        assertEquals(NavigationItem.SettingScreen.route, route)
    }

    @Test
    fun notificationsByDateFilteredAndOpeningTheirPages() {
        // The chat notification is added to the stub before the list is opened, so the first load
        // already includes it.
        BackendStub.store.db.getAsJsonArray("notifications").add(JsonObject().apply {
            addProperty("id", 4); addProperty("user_id", 1); addProperty("title", "New chat message")
            addProperty("content", "Bella Napoli replied."); addProperty("created", "2024-05-12T10:00:00.000000Z")
        })
        rule.navigate(NavigationItem.NotificationListScreen.route)
        rule.waitForText("Important update")
        // The list groups notifications under a month heading and a dd/MM/yyyy date.
        rule.onNodeWithText("May").assertExists()
        rule.onNodeWithText("10/05/2024").assertExists()
        for ((chip, title, destination) in listOf(
            Triple("Order", "Your order has been delivered", NavigationItem.ORDER_HISTORY.route),
            Triple("Reservation", "Your reservation is complete", NavigationItem.BOOKING_HISTORY.route),
            Triple("Chat", "New chat message", NavigationItem.ChatToRestaurantScreen.route),
        )) {
            // back from the page, the list loads again: wait for it before filtering
            rule.waitForText("Important update")
            rule.onNodeWithText(chip).performClick()
            // Each chip hides notifications of other kinds, such as "Important update".
            rule.onNodeWithText("Important update").assertDoesNotExist()
            rule.waitForText(title)
            opens(title, destination)
            back()
        }
    }

    @Test
    fun helpCategoriesAnswersChatsAndFaq() {
        rule.navigate(NavigationItem.HelpScreen.route)
        rule.waitForText("Payments")
        // The answers page receives its FAQ list as the route's argument.
        opens("Payments", NavigationItem.HelpAnswerScreen.route + "/{FAQ_LIST}")
        rule.onNodeWithText("Which cards do you accept?").assertExists()
        rule.onNodeWithText("Open My Wallet and choose Add Funds.").assertExists()
        back()
        opens("Chat", NavigationItem.ChatToRestaurantScreen.route)
        back()
        opens("Contact Example Eats", NavigationItem.ChatScreen.route)
        back()
        rule.navigate(NavigationItem.FAQScreen.route)
        rule.waitForText("What are loyalty points?")
        rule.onNodeWithText("Each restaurant sets its own delivery charge.").assertExists()
    }
}
