/*
 * Works the wallet screen under Robolectric against the backend stub, checking the screen, the
 * stub's cards for customer 1 and the default payment method kept in preferences. The first test
 * makes the seeded 4242 card the default and then deletes it. The second empties the list through
 * BaseViewModel and fills the add-card sheet, first blank, then with a refused number, then with
 * an accepted one saved as default. It ends with a second card added through the wallet's own
 * button.
 */
package com.alvarix.ui.wallet

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.alvarix.BackendRule
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub

// The tests open the wallet with the app's NavController; ProfileTest follows the profile's menu to it.
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The stub's cards for customer "1", in stored order, read afresh on each call.
     */
    private fun savedCards() = BackendStub.data("cards").asJsonArray.map { it.asJsonObject }.filter { it["customer_id"].asString == "1" }

    /**
     * Finds a text field by its hint text and scrolls it into view within the sheet; returns the
     * interaction so a typing call can follow.
     */
    private fun field(hint: String) = rule.onNode(hasSetTextAction() and hasText(hint)).performScrollTo()

    @Test
    fun makesASavedCardTheDefaultAndRemovesIt() {
        rule.signIn()
        rule.navigate(NavigationItem.MyWalletScreen.route)
        // The seeded card, masked down to its last four digits; its appearance means the list has
        // loaded.
        rule.waitForText("\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 4242")

        rule.onNodeWithText("Tap to make default").performClick()
        rule.onNodeWithText("Default").assertIsDisplayed()
        // Making the card the default stores it in preferences, and its id is 1.
        assertEquals(1, MyApp.ourInstance.myPreferences.paymentMethod!!.id)

        rule.onNodeWithContentDescription("Remove card").performClick()
        rule.onNodeWithText("Are you sure you want to delete this card?").assertIsDisplayed()
        rule.onNode(hasText("Delete") and hasClickAction()).performClick()
        rule.waitForText("You haven\u2019t added any cards yet")
        // Deleting the default card removes it from the stub and clears the stored payment method.
        assertTrue(savedCards().isEmpty())
        assertNull(MyApp.ourInstance.myPreferences.paymentMethod)
    }

    @Test
    fun addsACardThroughTheStripeStandInAndRefusesABadOne() {
        rule.signIn()
        // The activity-scoped BaseViewModel deletes customer 1's cards on the UI thread, and the
        // stub is polled, so the wallet opens empty with its add-card prompt.
        val viewModel = ViewModelProvider(rule.activity)[BaseViewModel::class.java]
        rule.runOnUiThread { viewModel.callDeleteCards("1") }
        rule.until { savedCards().isEmpty() }
        rule.navigate(NavigationItem.MyWalletScreen.route)
        rule.onNodeWithText("Tap to add a card").performClick()

        // Saving an empty form shows the field errors and sends nothing.
        rule.onNodeWithText("Save & Confirm").performScrollTo().performClick()
        rule.onNodeWithText("Please enter card number").assertExists()
        rule.onNodeWithText("Please enter postcode").assertExists()

        field("Cardholders name").performTextInput("Jane Doe")
        // Seventeen digits are typed; the field keeps sixteen and groups them in fours, shown as
        // 4242 4242 4242 4241.
        field("Card number").performTextInput("42424242424242410")
        rule.onNode(hasText("4242 4242 4242 4241")).assertExists()
        // 1230 means 12/30, which is stored as month 12 and year 2030.
        field("MM/YY").performTextInput("1230")
        field("Enter CVV").performTextInput("123")
        field("Postcode").performTextInput("SW1A 1AA")
        rule.onNodeWithText("Use this card as default payment method").performScrollTo().performClick()
        rule.onNodeWithText("Save & Confirm").performScrollTo().performClick()
        // The number is refused with a toast, and no card reaches the stub.
        assertEquals("Your card number is incorrect.", ShadowToast.getTextOfLatestToast())
        assertTrue(savedCards().isEmpty())

        // Cleared through its displayed number before the next one is typed.
        rule.onNode(hasText("4242 4242 4242 4241")).performTextClearance()
        field("Card number").performTextInput("5555555555554444")
        rule.onNodeWithText("Save & Confirm").performScrollTo().performClick()
        // The new card shows masked down to 4444 once saved.
        rule.waitForText("\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 4444")
        rule.until { savedCards().isNotEmpty() }
        val card = savedCards().single()
        // The stored name, brand, last four digits and split expiry.
        assertEquals(listOf("Jane Doe", "mastercard", "4444", "12", "2030"),
            listOf("customer_name", "card_brand", "card_number", "exp_month", "exp_year").map { card[it].asString })
        // The default box was ticked, so the new card becomes the stored payment method; the
        // preference is polled until it is written.
        rule.until { MyApp.ourInstance.myPreferences.paymentMethod != null }
        assertEquals(card["id"].asInt, MyApp.ourInstance.myPreferences.paymentMethod!!.id)

        // with a card saved, the wallet's own button opens the sheet for a second one
        rule.onNodeWithText("Add new card").performClick()
        field("Cardholders name").performTextInput("Jane Doe")
        field("Card number").performTextInput("4242424242424242")
        // 1131 means 11/31.
        field("MM/YY").performTextInput("1131")
        field("Enter CVV").performTextInput("321")
        field("Postcode").performTextInput("SW1A 1AA")
        rule.onNodeWithText("Save & Confirm").performScrollTo().performClick()
        // A new card follows the existing ones, so the list reads 4444 then 4242.
        rule.until { savedCards().map { it["card_number"].asString } == listOf("4444", "4242") }
    }
}
