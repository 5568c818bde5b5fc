package com.alvarix.ui.booking

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.menu.MenuKit
import com.alvarix.until
import com.alvarix.waitForText
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class BookingTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val tomorrow = LocalDate.now().plusDays(1)
    private fun bookings() = BackendStub.store.list("bookings")

    @Test
    fun booksATableFromTheRestaurantMenu() {
        MenuKit.open(rule, 1, "Margherita")
        rule.onNodeWithText("Make a reservation").performClick()
        rule.onNodeWithText(tomorrow.format(DateTimeFormatter.ofPattern("EEE d MMM"))).performClick()
        rule.waitForText("00:00")
        rule.onNodeWithText("00:00").performClick()
        repeat(3) { rule.onNodeWithContentDescription("More guests").performClick() }
        rule.onNode(hasSetTextAction() and hasText("Special instructions")).performTextReplacement("Birthday")
        rule.onNode(hasText("Book a table") and hasClickAction()).performClick()
        rule.until { rule.activity.navController.currentDestination?.route == NavigationItem.RESERVATION_CONFIRM_SUCCESS.route + "/{restaurantName}/{guest}" }
        rule.waitForText("Bella Napoli has your table request for 4 guests. We'll let you know when it is confirmed.")
        val b = bookings().last()
        assertEquals(listOf("1", "1", "Test", "4", "07700900123", "Birthday", tomorrow.toString(), "00:00", "pending"),
            listOf("customer_id", "restaurant_id", "customer_name", "guest_count", "booking_phone", "booking_instruction", "booking_date", "booking_time", "status")
                .map { b[it].asString })
        rule.onNodeWithText("View reservations").performClick()
        rule.waitForText("4 guests")
    }

    @Test
    fun aGuestSignsInBeforeTheBookingSheetOpens() {
        MenuKit.open(rule, 1, "Margherita", signedIn = false)
        rule.onNodeWithText("Make a reservation").performClick()
        rule.waitForText("Email or username")
        rule.onNodeWithText("Special instructions").assertDoesNotExist()
        rule.onNode(hasSetTextAction() and hasText("Email or username")).performTextReplacement("test@example.com")
        rule.onNode(hasSetTextAction() and hasText("Password")).performTextReplacement("secret123")
        rule.onNode(hasText("Sign In") and hasClickAction()).performClick()
        rule.waitForText("Special instructions")
        rule.onNode(hasSetTextAction() and hasText("Test")).assertExists()
    }

    @Test
    fun cancelsAnUpcomingBookingWithAReasonThenShowsItUnderPrevious() {
        rule.until { rule.activity.navController.currentDestination?.route.let { it != null && it != NavigationItem.SPLASH.route } }
        rule.signIn()
        synchronized(BackendStub.store) {
            bookings().first().deepCopy().apply {
                addProperty("id", 2); addProperty("restaurant_id", 2); addProperty("guest_count", "2")
                addProperty("booking_date", tomorrow.toString()); addProperty("status", "pending")
            }.let { BackendStub.store.db.getAsJsonArray("bookings").add(it) }
        }
        rule.navigate(NavigationItem.BOOKING_HISTORY.route)
        rule.waitForText("Spice Garden")
        rule.onNodeWithText("Bella Napoli").assertDoesNotExist()
        rule.onNodeWithText("Pending").assertExists()
        rule.onNodeWithText("Cancel").performClick()
        rule.onNode(hasSetTextAction() and hasText("Reason")).performTextReplacement("Plans changed")
        rule.onNodeWithText("Cancel booking").performClick()
        rule.until { bookings().last()["status"].asString == "cancelled" }
        assertEquals("Plans changed", bookings().last()["reason"].asString)
        rule.waitForText("Seems like you don't have any upcoming reservations.")
        rule.onNodeWithText("Previous").performClick()
        rule.waitForText("Spice Garden")
        listOf("Bella Napoli", "Cancelled", "Completed", "01 May 2024, 19:00").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Cancel").assertDoesNotExist()
    }
}
