/*
 * Robolectric Compose UI tests for the saved-address screens. The tests run against the backend
 * stub, with a shadow Geocoder and a simulated GPS fix at fixed coordinates. One pair of tests
 * works through the My Addresses screen: listing, deleting, adding from the current location and
 * editing a postcode. The other pair replaces the activity's content with SelectAddressesDialog
 * alone and records each onDialogResult callback in results. Its onDismiss clears shown, which
 * removes the dialog. Each test checks the stub's stored addresses or the recorded callbacks.
 */
package com.alvarix.ui.my_addresses

import android.Manifest
import android.location.Address
import android.os.Looper
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.alvarix.BackendRule
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.until
import com.alvarix.waitForText
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MainActivity
import com.alvarix.model.AddressModel
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.utils.Status
import com.google.gson.JsonObject
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub

/** Robolectric's ShadowGeocoder answers per instance; the app makes a new Geocoder for each lookup. */
@Implements(Geocoder::class)
class OneAddressGeocoder {
    /**
     * Returns the same single address for any coordinates and ignores maxResults, so every
     * Geocoder instance the app creates gets this answer.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOf(
        Address(Locale.UK).apply { setAddressLine(0, "10 Downing Street, London"); postalCode = "SW1A 2AA" }
    )
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OneAddressGeocoder::class], qualifiers = "w400dp-h1000dp")
class AddressesTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The two addresses the stub account starts with; the delete test shows that home has id 1 and
     * work has id 2.
     */
    private val home = "Flat 2, Buckingham Palace Road, London, SW1A 1AA"
    private val work = "Unit 5, Piccadilly Gardens, Manchester, M1 1AE"
    /**
     * Matches nodes inside a dialog, to tell the confirm button apart from the list's own Delete
     * buttons.
     */
    private val inDialog = hasAnyAncestor(isDialog())

    /**
     * Reads the stub's addresses again on each call, so checks see changes made by the backend.
     */
    private fun addresses() = BackendStub.data("addresses").asJsonArray.map { it as JsonObject }

    /** The device at Downing Street, with location on and the permission granted. */
    private fun deviceAtDowningStreet() {
        val app = RuntimeEnvironment.getApplication()
        // Grants fine location, enables GPS and reports one fix stamped with the current time, so
        // the app's location request gets these coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.503396; longitude = -0.12764; time = System.currentTimeMillis()
        })
    }

    @Test
    fun myAddressesShowsTheCurrentLocationAndDeletesAnAddress() {
        deviceAtDowningStreet()
        rule.signIn()
        rule.navigate(NavigationItem.MyAddressesScreen.route)
        rule.waitForText(home)
        rule.onNodeWithText(work).assertExists()
        // The current-location entry joins the geocoder's address line and postal code with ", ".
        rule.onNodeWithText("10 Downing Street, London, SW1A 2AA").assertExists()

        // The first Delete belongs to home; the list's Delete only asks, and the dialog's Delete
        // confirms.
        rule.onAllNodesWithText("Delete")[0].performClick()
        rule.onNode(hasText("Delete") and hasClickAction() and inDialog).performClick()
        rule.until { rule.onAllNodesWithText(home).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText(work).assertExists()
        assertEquals(listOf(2), addresses().map { it.get("id").asInt })
    }

    @Test
    fun addsAnAddressFromTheCurrentLocationAndEditsItsPostcode() {
        rule.signIn()
        rule.navigate(NavigationItem.MyAddressesScreen.route)
        rule.waitForText(home)
        rule.onNodeWithText("Add Address").performClick()
        // Saving the empty form is refused with a validation message and nothing is sent.
        rule.onNodeWithText("Save Address").performClick()
        rule.onNodeWithText("Please fill in the postcode, house and address line").assertExists()

        // Location is only turned on here, after the form is open, and "Use current location" then
        // fills the form from the shadow Geocoder.
        deviceAtDowningStreet()
        rule.onNodeWithText("Use current location").performClick()
        rule.waitForText("Downing Street, London")
        rule.onNodeWithText("SW1A 2AA").assertExists()
        rule.onNodeWithText("House / Flat no.").performTextInput("10")
        rule.onNode(hasText("Work") and isSelectable()).performClick()
        rule.onNodeWithText("Save Address").performClick()
        // A saved address shows flat number, address line and postcode joined by ", ".
        rule.waitForText("10, Downing Street, London, SW1A 2AA")
        val added = addresses().last()
        assertEquals(listOf("Work", "10", "SW1A 2AA"), listOf("title", "flat_no", "zipcode").map { added.get(it).asString })

        // An unchecked postcode is looked up first, then the update is sent.
        rule.onAllNodesWithText("Edit")[2].performClick()
        // A lower-case postcode without a space goes in; the saved value below comes back as "EC1A
        // 1BB".
        rule.onNode(hasText("SW1A 2AA") and hasSetTextAction()).performTextReplacement("ec1a1bb")
        rule.onNodeWithText("Update Address").performClick()
        rule.waitForText("10, Downing Street, London, EC1A 1BB")
        assertEquals("EC1A 1BB", addresses().last().get("zipcode").asString)
        // The edit updates the existing address instead of adding a fourth.
        assertEquals(3, addresses().size)
    }

    /**
     * Compose state, so setting it to false in onDismiss recomposes and drops the dialog; results
     * collects every onDialogResult callback in order.
     */
    private var shown by mutableStateOf(true)
    private val results = mutableListOf<Pair<AddressModel?, String>>()

    @OptIn(ExperimentalMaterial3Api::class)
    private fun showSelectAddresses(restaurantId: String, fromHome: Boolean) = rule.runOnUiThread {
        rule.activity.setContent {
            if (shown) SelectAddressesDialog(
                onDismiss = { shown = false }, restaurantId = restaurantId, fromHome = fromHome,
                onDialogResult = { address, postcode -> results += address to postcode }
            )
        }
    }

    @Test
    fun checkoutFiltersRefusesUndeliverableAddressesAndSelects() {
        rule.signIn()
        showSelectAddresses(restaurantId = "1", fromHome = false)
        rule.waitForText(home)
        // Typing in the search field filters the list, so home, which is not in Manchester,
        // disappears.
        rule.onNode(hasSetTextAction()).performTextInput("manchester")
        rule.onNodeWithText(home).assertDoesNotExist()
        rule.onNodeWithText(work).performClick()
        // Tapping an address the restaurant does not deliver to only shows a toast.
        assertEquals("Sorry, this address is not deliverable", ShadowToast.getTextOfLatestToast())

        // A new address that the restaurant does not deliver to: saved, then refused with the backend's message.
        rule.onNodeWithText("Add Address").performClick()
        rule.onNode(hasSetTextAction() and hasText("Search for Post Code")).performTextInput("M1 1AE")
        rule.onNodeWithText("Search").performClick()
        rule.waitForText("Piccadilly Gardens, Manchester")
        rule.onNodeWithText("House / Flat no.").performTextInput("Unit 9")
        rule.onNodeWithText("Save Address").performClick()
        // The refusal toast comes after the save round trip, so it is polled for.
        rule.until { ShadowToast.getTextOfLatestToast() == "Sorry, Bella Napoli does not deliver to M1 1AE" }
        // The address is stored (three in total), but no result reaches onDialogResult.
        assertEquals(3, addresses().size)
        assertEquals(true, results.isEmpty())

        // Clearing the search brings home back into the list.
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNodeWithText(home).performClick()
        rule.onNodeWithText("Select").performClick()
        // Select hands over home (id 1) as the one result and then dismisses the dialog.
        assertEquals(1, results.single().first!!.id)
        assertEquals(false, shown)
    }

    @Test
    fun homeTakesTheCurrentLocation() {
        deviceAtDowningStreet()
        rule.signIn()
        // With fromHome set and no restaurant id, the dialog offers the current location.
        showSelectAddresses(restaurantId = "", fromHome = true)
        rule.waitForText("10 Downing Street, London, SW1A 2AA")
        rule.onNodeWithText("Current Location").performClick()
        rule.until { !shown }
        // The current location comes back as a null address plus a postcode string whose parts are
        // joined by commas without spaces.
        assertEquals(null to "Downing Street,London,SW1A 2AA", results.single())
    }
}
