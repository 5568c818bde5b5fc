package com.alvarix.ui.reward

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.allViews
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.PaymentMethod
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.waitForText
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub

// The profile opens credit and rewards by taps (ProfileTest); these tests go there with the app's NavController.
@RunWith(RobolectricTestRunner::class)
class CreditAndRewardsTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun walletAmount() = BackendStub.data("users").asJsonArray.first { it.asJsonObject["id"].asInt == 1 }.asJsonObject["wallet_amount"].asString

    private fun payTen() {
        rule.onNodeWithText("\u00A3 10").performClick()
        rule.onNodeWithText("Add \u00A3 10 to your wallet with \u2022\u2022\u2022\u2022 4242?").assertIsDisplayed()
        rule.onNodeWithText("Pay").performClick()
    }

    @Test
    @Config(qualifiers = "h1000dp") // the recent transactions below the add-funds card
    fun addsFundsWithTheDefaultCardOnlyOnceThePaymentGoesThrough() {
        rule.signIn()
        rule.navigate(NavigationItem.CreditScreen.route)
        rule.waitForText("Funds added")
        rule.onNodeWithText("\u00A3 25.0").assertIsDisplayed()
        rule.onNodeWithText("+ \u00A3 25.00").assertIsDisplayed()

        rule.onNodeWithText("\u00A3 10").performClick()
        assertEquals("Please add a card in your wallet first", ShadowToast.getTextOfLatestToast())

        // the seed card, made the default as the wallet does
        val card = BackendStub.data("cards").asJsonArray.first().asJsonObject
        MyApp.ourInstance.myPreferences.paymentMethod = Gson().fromJson(card, PaymentMethod::class.java)
        payTen()
        rule.until { ShadowToast.getTextOfLatestToast() == "Your card was declined." }
        rule.onNodeWithText("\u00A3 25.0").assertIsDisplayed()
        assertEquals("25.00", walletAmount())

        BackendStub.setPaymentsPaid(true)
        payTen()
        rule.waitForText("\u00A3 35.0")
        assertEquals("35.00", walletAmount())
        assertEquals("35.00", MyApp.ourInstance.myPreferences.loggedInUser!!.wallet_amount)
        rule.until { rule.onAllNodesWithText("+ \u00A3 10.00").fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun showsPointsSharesTheReferralCodeAndOpensReferralPages() {
        rule.signIn()
        rule.navigate(NavigationItem.RewardScreen.route)
        rule.onNodeWithText("139/100").assertIsDisplayed()
        rule.onNodeWithText("Get 10% off on loyalty points redemption").assertIsDisplayed()

        rule.onNodeWithText("TEST1234").performClick()
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("TEST1234", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())

        shadowOf(rule.activity.application).checkActivities(true)
        rule.onNodeWithContentDescription("WhatsApp").performClick()
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast())
        shadowOf(rule.activity.application).checkActivities(false)
        rule.onNodeWithContentDescription("Share").performClick()
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Signup with my referral code TEST1234 on App."))

        val url = "https://www.mealapp.example/account/invite-friends"
        rule.onNodeWithText("See How Referrals Work").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(url, rule.activity.navController.currentBackStackEntry!!.arguments!!.getString("WEB_VIEW_URL"))
        val webView = rule.activity.window.decorView.allViews.filterIsInstance<WebView>().single()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        rule.onNodeWithContentDescription("Back").performClick()

        rule.onNodeWithText("See Referral History").performScrollTo().performClick()
        rule.waitForText("Jane Smith")
        rule.onNodeWithText("Joined \u00B7 02 Mar 2024").assertIsDisplayed()
        rule.onNodeWithText("50 Points").assertIsDisplayed()
    }
}
