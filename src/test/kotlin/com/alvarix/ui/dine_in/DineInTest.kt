package com.alvarix.ui.dine_in

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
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
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class DineInTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun dineInCart(): List<DineInCartItem> = runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.dineInCartItemDao().getAll() }

    private fun route() = rule.activity.navController.currentDestination?.route

    /** Signed in near Bella Napoli: the dine-in page, a table, then the menu in dine-in mode. */
    private fun seatAtTable2() {
        rule.until { route() != null && route() != NavigationItem.SPLASH.route }
        rule.signIn()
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
        assertEquals(2, DineIn.table)
        assertEquals(1, DineIn.restaurant?.id)
        // Garlic Bread (one size) goes straight into the dine-in cart, twice on one line; the online cart stays empty
        repeat(2) {
            rule.onAllNodesWithContentDescription("Add")[2].performClick()
            rule.until { dineInCart().sumOf { it.quantity } == it + 1 }
        }
        val line = dineInCart().single()
        assertEquals("Garlic Bread" to 8f, line.menuName to line.total)
        assertEquals(0, runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.cartDao().getAll() }.size)
        rule.waitForText("£8.00")
    }
}
