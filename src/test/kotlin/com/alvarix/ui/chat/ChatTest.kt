/*
 * Exercises the support chat and the restaurant chats: sending text and photos, questions and
 * orders chosen from menus, and replies that arrive by polling. Replies are written straight into
 * the stub's "messages" list, and the app sees them only after the Compose clock is moved past its
 * polling interval. Camera and gallery requests are answered through the shadow activity, with the
 * intent action checked each time. Every test runs after the @Before sign-in, so messages carry
 * user 1.
 */
package com.alvarix.ui.chat

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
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
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/**
 * The 1400 dp height keeps the conversation and input row on screen without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ChatTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The application context; permissions and the content resolver are shadowed on it.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Null until a destination is shown; the value is read fresh on each access.
     */
    private val route get() = rule.activity.navController.currentDestination?.route
    /**
     * Only the send button is expected to carry the Button role; onNode fails if more than one
     * node matches.
     */
    private val send = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
    /**
     * Picks out the one clickable node with no text, field text, description or role, taken here
     * to be the attachment button.
     */
    private val camera = hasClickAction() and SemanticsMatcher("unlabelled") {
        SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config &&
            SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Role !in it.config
    }

    /**
     * Messages the app sent or that reply() added, filtered by channel, in stored order.
     */
    private fun messages(channel: String) =
        BackendStub.data("messages").asJsonArray.map { it.asJsonObject }.filter { it["channel"].asString == channel }

    /** A message that the support team or a restaurant writes to the user, as the backend would keep it. */
    private fun reply(channel: String, text: String, restaurant: Int = 0, order: Int = 0) = synchronized(BackendStub.store) {
        // Ids start 100 above the current count.
        val all = BackendStub.store.db.getAsJsonArray("messages")
        all.add(JsonObject().apply {
            addProperty("id", all.size() + 100); addProperty("channel", channel); addProperty("user_id", 1)
            // admin is set to 1 here, whereas a message the user sends is checked for admin 0.
            addProperty("restaurant_id", restaurant); addProperty("order_id", order); addProperty("admin", 1)
            // The fractional seconds in created test that the app parses microsecond timestamps.
            addProperty("is_attach", 0); addProperty("message", text); addProperty("created", "2024-05-01T10:07:00.999999Z")
        })
    }

    /** The next poll (every 8 s). */
    private fun poll() {
        // Goes 100 ms past the interval so that exactly one poll fires.
        rule.mainClock.advanceTimeBy(8_100)
        rule.waitForIdle()
    }

    /**
     * Checks that the expected kind of activity was started, then answers it with the given result
     * code and data.
     */
    private fun answer(action: String, code: Int, result: Intent?) {
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        rule.runOnUiThread { shadowOf(rule.activity).receiveResult(started.intent, code, result) }
        rule.waitForIdle()
    }

    private fun type(text: String) = rule.onNode(hasSetTextAction()).performTextReplacement(text)

    /** Waits until the sent text has left the field and stands in the conversation. */
    private fun shown(text: String) {
        // An empty match means the input field no longer holds the text.
        rule.until { rule.onAllNodes(hasSetTextAction() and hasText(text)).fetchSemanticsNodes().isEmpty() }
        rule.waitForText(text)
    }

    /**
     * The login form's "Welcome" must be shown before signIn() fills it.
     */
    @Before
    fun signIn() {
        rule.waitForText("Welcome")
        rule.signIn()
    }

    @Test
    fun supportChatQuestionsOrdersTextAndImages() {
        // Granted up front, so neither camera nor gallery asks for permission during the test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        rule.navigate(NavigationItem.HelpScreen.route)
        rule.waitForText("Contact Example Eats")
        rule.onNode(hasText("Contact Example Eats") and hasClickAction()).performClick()
        rule.waitForText("I have a problem with an order")
        rule.onNodeWithText("Welcome to support. Ask us anything.").assertExists()

        // Choosing a question lists the user's orders; choosing an order sends the question as the
        // second message on the "app" channel.
        rule.onNodeWithText("I have a problem with an order").performClick()
        rule.waitForText("Order #ORD1003 from Dragon Wok")
        rule.onNodeWithText("Placed on Fri 10, May at 07:30 PM").assertExists()
        rule.onNodeWithText("Order #ORD1001 from Bella Napoli").performClick()
        rule.waitForText("Items are missing")
        rule.until { messages("app").size == 2 }
        assertEquals("I have a problem with an order", messages("app").last()["message"].asString)

        // a blank message can't be sent
        type("   ")
        rule.onNode(send).assertIsNotEnabled()
        type("Where is my refund?")
        rule.onNode(send).assertIsEnabled().performClick()
        rule.until { messages("app").size == 3 }
        assertEquals("Where is my refund?", messages("app").last()["message"].asString)

        // the poll brings the team's answer once, and the user's own messages stay single
        reply("app", "We are on it.")
        poll()
        rule.waitForText("We are on it.")
        // A second poll with nothing new must not repeat the reply or the user's own messages.
        poll()
        rule.onAllNodesWithText("We are on it.").assertCountEquals(1)
        rule.onAllNodesWithText("Where is my refund?").assertCountEquals(1)
        rule.onAllNodesWithText("I have a problem with an order").assertCountEquals(2) // the menu's row and the sent bubble

        // a cancelled camera or gallery sends nothing; a photo goes up
        rule.onNode(camera).performClick()
        rule.onNodeWithText("Take a photo").performClick()
        answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null)
        rule.onNode(camera).performClick()
        rule.onNodeWithText("Choose from gallery").performClick()
        answer(Intent.ACTION_GET_CONTENT, Activity.RESULT_CANCELED, null)
        rule.waitForIdle()
        // Still 4: three sent messages plus the team's reply, so neither cancelled result added
        // anything.
        assertEquals(4, messages("app").size)

        val stored = ByteArrayOutputStream()
        val media = Uri.parse("content://media/external/images/media/1")
        // The camera's photo goes through the media store, so the stream is captured here and its
        // bytes are compared with the single upload.
        shadowOf(app.contentResolver).apply {
            registerOutputStream(media, stored)
            registerInputStreamSupplier(media) { ByteArrayInputStream(stored.toByteArray()) }
        }
        rule.onNode(camera).performClick()
        rule.onNodeWithText("Take a photo").performClick()
        answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        rule.until { messages("app").size == 5 }
        // An image message is flagged with is_attach 1, unlike the plain texts.
        assertEquals(1, messages("app").last()["is_attach"].asInt)
        assertEquals(listOf(stored.toByteArray().toList()), BackendStub.store.uploads.values.map { it.bytes.toList() })
    }

    @Test
    fun supportChatOpensOnceTheQuestionsCome() {
        // the first request for the questions fails, and the next one brings none
        val questions = BackendStub.store.db.getAsJsonObject("chat_questions")
        // With the questions key removed, the first request for questions fails.
        questions.remove("chat-general-question")
        rule.navigate(NavigationItem.HelpScreen.route)
        rule.waitForText("Contact Example Eats")
        rule.onNode(hasText("Contact Example Eats") and hasClickAction()).performClick()
        rule.waitForIdle()
        questions.add("chat-general-question", JsonArray())
        // Each retry moves the clock past one poll, until the chat shows its input field with an
        // empty list of questions.
        rule.until { poll(); rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun chatWithARestaurantTheUserOrderedFrom() {
        rule.navigate(NavigationItem.HelpScreen.route)
        rule.waitForText("Contact Example Eats")
        // Lists only restaurants the user has ordered from, so Mancunian Grill must be absent.
        rule.onNode(hasText("Chat") and hasClickAction()).performClick()
        rule.waitForText("Spice Garden")
        rule.onNodeWithText("Dragon Wok").assertExists()
        rule.onNodeWithText("Bella Napoli").assertExists()
        rule.onNodeWithText("Mancunian Grill").assertDoesNotExist()

        rule.onNodeWithText("Spice Garden").performClick()
        rule.until { route?.startsWith(NavigationItem.OrderHelpChat.route) == true }
        type("Are you open on Sunday?")
        rule.onNode(send).performClick()
        shown("Are you open on Sunday?")
        val sent = messages("order").single()
        // A message sent from a restaurant's chat carries that restaurant's id and its order id,
        // and admin 0.
        assertEquals(listOf(2, 2, 0), listOf("restaurant_id", "order_id", "admin").map { sent[it].asInt })

        reply("order", "Yes, from noon.", restaurant = 2, order = 2)
        // A reply for restaurant 3 must not show in restaurant 2's chat.
        reply("order", "Your curry is ready.", restaurant = 3, order = 3)
        poll()
        rule.waitForText("Yes, from noon.")
        rule.onNodeWithText("Your curry is ready.").assertDoesNotExist()
        // the backend's UTC time, to the microsecond, shows in the device's zone
        val sentAt = ZonedDateTime.parse("2024-05-01T10:07:00Z").withZoneSameInstant(ZoneId.systemDefault())
        rule.onNodeWithText(sentAt.format(DateTimeFormatter.ofPattern("hh:mm a"))).assertExists()
    }

    @Test
    fun orderHelpChatFromOrderTracking() {
        // Two replies from the same restaurant; only the one for order 1 belongs to the opened
        // order.
        reply("order", "Your pizza is on its way.", restaurant = 1, order = 1)
        reply("order", "About an older order.", restaurant = 1, order = 7)
        val order = OrderHistory(id = 1, order_number = "ORD1001", restaurant = Restaurant(id = 1, restaurant_name = "Bella Napoli"))
        // Passes the order as URL-encoded JSON in the route's query, with an empty chat message
        // argument.
        rule.navigate(NavigationItem.OrderHelpChat.route + "?RESTAURANT_CHAT_MESSAGE=&ORDER_HISTORY=" + Uri.encode(Gson().toJson(order)))
        rule.waitForText("Your pizza is on its way.")
        rule.onNodeWithText("Bella Napoli").assertExists()
        rule.onNodeWithText("About an older order.").assertDoesNotExist()
        // Send stays disabled while the field is empty.
        rule.onNode(send).assertIsNotEnabled()

        type("The garlic bread is missing")
        rule.onNode(send).performClick()
        shown("The garlic bread is missing")
        val sent = messages("order").last()
        // The new message is tied to the order passed in the route: restaurant 1 and order 1.
        assertEquals(listOf(1, 1), listOf("restaurant_id", "order_id").map { sent[it].asInt })
    }
}
