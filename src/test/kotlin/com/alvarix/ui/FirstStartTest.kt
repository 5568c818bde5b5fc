package com.alvarix.ui

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.Postcode
import com.alvarix.waitForHome
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.backend.BackendStub

/** The geocoder answers every position with [address] (Robolectric's own shadow answers per instance). */
@Implements(Geocoder::class)
class FixedGeocoder {
    /**
     * Returns the same address for any coordinates; a null address gives an empty list.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(address)

    /**
     * This is static, so a test can swap the address between two lookups.
     */
    companion object { var address: Address? = null }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FirstStartTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The shadow of the connectivity service, used to remove the active network and later give it
     * back.
     */
    private val connectivity get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    // what a test finds on the device and the backend when the app starts
    @get:Rule(order = 1)
    val beforeStart = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                // Setup is chosen by test method name, so renaming a test silently drops its
                // setup.
                when (description.methodName) {
                    "noConnectionAtStartUntilRefreshFindsOne" -> connectivity.setActiveNetworkInfo(null)
                    "newerAppVersionOpensTheUpdateScreen" ->
                        BackendStub.store.db.getAsJsonObject("settings").addProperty("app_version", "1.0.10")
                    "laterStartGoesStraightHome" -> {
                        // With the intro skipped and a postcode saved, start-up has nothing to
                        // ask, so the app should go straight home.
                        MyApp.prefs.skipIntro(true)
                        MyApp.prefs.saveCurrentPostcode(Postcode(post_code = "M1 1AE"))
                    }
                    else -> if (description.methodName.startsWith("postcode")) MyApp.prefs.skipIntro(true)
                }
                // Setup runs before base, which includes the activity rule's launch.
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun firstStartLoadsSettingsThenTutorialWhoseBackClosesTheApp() {
        // With the clock paused, the first frame is checked before any delay moves past the splash
        // text.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("Gogrubs").assertExists()
        rule.mainClock.autoAdvance = true
        waitFor("Welcome")
        // These values come from the backend's seed settings, which start-up saved.
        assertEquals("£", MyApp.prefs.getSiteSetting()!!.site_currency)
        assertEquals("1.0.0", MyApp.prefs.getSiteSetting()!!.app_version)
        // Back on the tutorial finishes the activity instead of returning to an earlier screen.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun tutorialFinishedRecordsTheIntroAndOpensPostcodeInstruction() {
        waitFor("Welcome")
        // Three Next taps reach the last tutorial page, which shows Dine in and Get Started.
        repeat(3) { rule.onNodeWithText("Next").performClick() }
        rule.onNodeWithText("Dine in").assertExists()
        rule.onNodeWithText("Get Started").performClick()
        waitFor("Use current location")
        assertTrue(MyApp.prefs.isIntroSkipped())
    }

    @Test
    fun laterStartGoesStraightHome() {
        rule.waitForHome()
    }

    @Test
    @Config(shadows = [FixedGeocoder::class])
    fun postcodeFromTheCurrentLocation() {
        // Granting the permission and enabling GPS with a last fix lets the location lookup use
        // this fix at once, with no wait for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.501009; longitude = -0.141588; time = 1
        })
        // a postcode that the backend does not know: the error dialog
        FixedGeocoder.address = Address(Locale.UK).apply { postalCode = "XX9 9XX" }
        waitFor("Use current location")
        rule.onNodeWithText("Use current location").performClick()
        waitFor("Oops! That doesn't look like a valid postcode. Please check and try again.")
        rule.onNodeWithText("OK").performClick()
        FixedGeocoder.address = Address(Locale.UK).apply { postalCode = "SW1A 1AA" }
        // the button has its label back for another lookup
        rule.onNodeWithText("Use current location").performClick()
        rule.waitForHome()
        val saved = MyApp.prefs.getCurrentPostcode()!!
        assertEquals("SW1A 1AA", saved.post_code)
        // The street comes from the backend's record for the postcode, because the geocoder's
        // address holds only a postal code.
        assertEquals("Buckingham Palace Road", saved.street)
    }

    @Test
    fun postcodeTypedByHand() {
        waitFor("Enter location manually")
        rule.onNodeWithText("Enter location manually").performClick()
        val invalid = "Oops! That doesn't look like a valid postcode. Please check and try again."
        // The two rejected inputs, ZZ and the unknown XX9 9XX, each show the invalid-postcode
        // dialog, and OK closes it before the next try.
        for (wrong in listOf("ZZ", "XX9 9XX")) {
            rule.onNode(hasSetTextAction()).performTextReplacement(wrong)
            rule.onNodeWithText("Search").performClick()
            waitFor(invalid)
            rule.onNodeWithText("OK").performClick()
        }
        // The input is lower case, but the postcode is saved as EC1A 1BB.
        rule.onNode(hasSetTextAction()).performTextReplacement("ec1a 1bb")
        rule.onNodeWithText("Search").performClick()
        waitFor("King Edward Street, London, EC1A 1BB")
        rule.onNodeWithText("King Edward Street, London, EC1A 1BB").performClick()
        rule.waitForHome()
        assertEquals("EC1A 1BB", MyApp.prefs.getCurrentPostcode()!!.post_code)
    }

    @Test
    fun noConnectionAtStartUntilRefreshFindsOne() {
        // beforeStart removed the active network, so start-up stops on the no-connection screen.
        waitFor("No connection!")
        rule.onNodeWithText("Refresh").performClick()
        // Refresh while still offline leaves that screen in place.
        rule.onNodeWithText("No connection!").assertExists()
        // A connected Wi-Fi network lets the next Refresh continue to the tutorial.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        rule.onNodeWithText("Refresh").performClick()
        waitFor("Welcome")
    }

    @Test
    fun newerAppVersionOpensTheUpdateScreen() {
        // beforeStart raised the backend's app_version to 1.0.10, so start-up shows the update
        // screen instead of the tutorial.
        waitFor("Update available")
        rule.onNodeWithText("Update").performClick()
        // Update starts an activity for the market details URI of com.alvarix; the shadow records
        // it instead of launching it.
        assertEquals(Uri.parse("market://details?id=com.alvarix"), shadowOf(rule.activity).nextStartedActivity.data)
    }
}
