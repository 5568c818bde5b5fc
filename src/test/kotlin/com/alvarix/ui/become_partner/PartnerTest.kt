/*
 * Drives the partner sign-up flow on Robolectric against a stubbed backend, using the activity's
 * own navigation and Compose semantics. Each test waits for the start-up screen to leave and jumps
 * to one screen of the flow by route. From there it acts only through what is on screen: it types
 * into fields found by their label, clicks nodes that carry a click action, and answers camera and
 * gallery requests through the shadow activity. Results are checked both on screen and in what
 * BackendStub recorded, including the bytes of uploaded images. All helpers read rule.activity, so
 * they work only once the compose rule has launched it.
 */
package com.alvarix.ui.become_partner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.model.BecomePartner
import com.alvarix.model.Postcode
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.app_navigation.partnerRoute
import com.alvarix.until
import com.alvarix.waitForText
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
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

/**
 * Fixes the screen at 411 by 891 dp, so the nodes that need scrolling into view are the same on
 * every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PartnerTest {
    /**
     * Order 0 makes this the outer rule, so the backend stub is in place before the activity
     * starts and is torn down only after it finishes.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Lists back-stack routes from bottom to top and drops destinations without a route, so last()
     * is the screen on top.
     */
    private fun routes() = rule.activity.navController.currentBackStack.value.mapNotNull { it.destination.route }

    /**
     * Pushes the route only after the splash route has left the back stack, so the test's
     * navigation comes after the app's own start-up navigation.
     */
    private fun open(route: String) {
        rule.until { NavigationItem.SPLASH.route !in routes() }
        rule.navigate(route)
    }

    /**
     * Finds the one editable node whose texts include the label and scrolls it into view; the
     * match fails if two fields on the same screen share a label.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label)).apply { performScrollTo() }

    /**
     * Tries to scroll first, and runCatching ignores the failure Compose raises when the node has
     * no scrollable ancestor; the click itself is not guarded.
     */
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).apply { runCatching { performScrollTo() } }.performClick()

    /**
     * Writes the three bytes 1, 2, 3 into the activity's files directory, so a later assertion can
     * recognise exactly these bytes among the uploads.
     */
    private fun image(name: String) = File(rule.activity.filesDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }

    /**
     * Consumes the next activity started for result and answers it with RESULT_OK and the given
     * data; each call uses up one pending request.
     */
    private fun pickedBy(result: Intent) = rule.runOnUiThread {
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, result)
    }

    @Test
    fun introAndItsStoriesLeadToTheLookup() {
        // Walks the intro by time alone: the Looper and the Compose clock are advanced by hand, so
        // the stories' timing, not real waiting, decides what is shown.
        open(NavigationItem.BecomePartnerScreen.route)
        rule.waitForText("Let’s partner up!")
        // Advances Robolectric's main looper by 2 s before the Compose clock is frozen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // With autoAdvance off, frames move only on advanceTimeByFrame or advanceTimeBy, so each
        // assertion sees a known point in the stories.
        rule.mainClock.autoAdvance = false
        click("Continue")
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("Free Listing").assertExists()
        // After 5,100 ms the second story's text must be on screen; clicking it must bring up the
        // third.
        rule.mainClock.advanceTimeBy(5_100)
        rule.onNodeWithText("No Contract, Rental or Commitment").performClick()
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("Your own website & app for free!").assertExists()
        // A further 10,200 ms with no input must carry the flow on to the lookup by itself.
        rule.mainClock.advanceTimeBy(10_200)
        rule.mainClock.autoAdvance = true
        rule.waitForText("Where is your restaurant?")
        assertEquals(NavigationItem.CheckForLookUpScreen.route, routes().last())
        // The intro must be gone from the back stack, not just covered, so Back from the lookup
        // does not return to it.
        assertTrue(NavigationItem.BecomePartnerScreen.route !in routes())
    }

    @Test
    fun stepsCheckTheirFieldsAndCarryTheModelToTheBackend() {
        open(NavigationItem.CheckForLookUpScreen.route)
        rule.waitForText("Where is your restaurant?")
        // An empty postcode must be refused with an inline message rather than a move to the next
        // step.
        click("Next")
        rule.onNodeWithText("Please enter your restaurant's postcode").assertExists()
        // Typed in lower case; the summary later expects it in upper case.
        field("Restaurant postcode").performTextInput("sw1a 1aa")
        click("Next")

        rule.waitForText("Personal Details")
        field("First name").performTextInput("Ada")
        field("Email address").performTextInput("ada@example.com")
        field("Mobile number").performTextInput("07700900123")
        click("Next")

        rule.waitForText("Business Details")
        // The cuisine choices come from the backend, so the test waits for one before checking
        // that Next refuses a missing cuisine.
        rule.waitForText("Italian")
        click("Next")
        rule.onNodeWithText("Please choose a cuisine").assertExists()
        // The ampersand, percent sign and slash must reach the summary unchanged.
        field("Restaurant name").performTextInput("Fish & Chips 50%/Co")
        field("Building name or number").performTextInput("12")
        click("Italian")
        field("Number of locations").performTextInput("2")
        click("Yes")
        click("Next")

        rule.waitForText("How would you receive Orders?")
        click("Next")
        // This step reports a missing choice as a toast, so the test polls ShadowToast instead of
        // the semantics tree.
        rule.until { ShadowToast.getTextOfLatestToast() == "Please choose an option" }
        click("Select")
        click("Next")

        rule.waitForText("Company Information")
        click("Limited company")
        field("Company name").performTextInput("Ada Foods Ltd")
        field("Building name or number").performTextInput("3")
        field("Company postcode").performTextInput("EC1A 1BB")
        click("Next")

        // the logo by the camera (after the permissions are asked for and given), the menu from the gallery
        rule.waitForText("Business Logo & Menu")
        // Both image rows offer "Browse File"; index 0 is taken to be the logo's row.
        rule.onAllNodes(hasText("Browse File") and hasClickAction())[0].performClick()
        val asked = shadowOf(rule.activity).lastRequestedPermission
        assertTrue(Manifest.permission.CAMERA in asked.requestedPermissions)
        // The grant alone does not call back into the activity, so the result is delivered by hand
        // on the UI thread.
        shadowOf(rule.activity.application).grantPermissions(*asked.requestedPermissions)
        rule.runOnUiThread {
            rule.activity.onRequestPermissionsResult(
                asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
            )
        }
        // the camera's picture goes into the media store (its first insert), which Robolectric's resolver keeps in memory
        val stored = ByteArrayOutputStream()
        // The URI is assumed to be the one the first media-store insert returns; registering both
        // streams lets the app write the photo and read the same bytes back.
        val media = Uri.parse("content://media/external/images/media/1")
        shadowOf(rule.activity.contentResolver).apply {
            registerOutputStream(media, stored)
            registerInputStreamSupplier(media) { ByteArrayInputStream(stored.toByteArray()) }
        }
        click("Take a photo")
        pickedBy(Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        // The logo's row stops offering "Browse File" once it has an image, so exactly one such
        // button remaining means the photo was taken.
        rule.until { rule.onAllNodes(hasText("Browse File") and hasClickAction()).fetchSemanticsNodes().size == 1 }
        // with the permissions held, the menu's row opens the gallery straight away
        click("Browse File")
        pickedBy(Intent().setData(Uri.fromFile(image("menu.jpg"))))
        rule.waitForText("menu.jpg")
        click("Next")

        rule.waitForText("Summary")
        // The street and town in both addresses were never typed, so these strings also check what
        // each postcode lookup returned.
        for (text in listOf(
            "Ada", "Fish & Chips 50%/Co", "12, Buckingham Palace Road, London, SW1A 1AA", "Italian", "2", "Yes",
            "Order Management Device", "Limited company", "3, King Edward Street, London, EC1A 1BB", "menu.jpg"
        )) rule.onNodeWithText(text).assertExists()

        // sent, the camera's logo and the gallery's menu reach the backend with their bytes
        click("Next")
        click("I accept the Restaurant Agreement")
        click("Next")
        rule.waitForText("Thank you!")
        // The stub must hold exactly one application; single() fails on none or on duplicates.
        val sent = BackendStub.data("partners").asJsonArray.single().asJsonObject
        // Image fields are sent as "@img/" plus an upload key, so stripping the prefix finds the
        // stored upload.
        val logo = BackendStub.store.uploads[sent.get("logo").asString.removePrefix("@img/")]!!.bytes
        assertTrue(logo.isNotEmpty())
        // The logo's bytes must equal what the camera result wrote into the media store, proving
        // the photo is read back and not re-encoded.
        assertEquals(stored.toByteArray().toList(), logo.toList())
        val menu = sent.getAsJsonArray("menu_images").single().asString.removePrefix("@img/")
        // The menu is the three-byte file from image(), so the upload must be exactly 1, 2, 3.
        assertEquals(listOf<Byte>(1, 2, 3), BackendStub.store.uploads[menu]!!.bytes.toList())
    }

    @Test
    fun lookupStopsAtAPostcodeTheBackendDoesNotKnow() {
        open(NavigationItem.CheckForLookUpScreen.route)
        rule.waitForText("Where is your restaurant?")
        field("Restaurant postcode").performTextInput("ZZ9 9ZZ")
        click("Next")
        rule.until { ShadowToast.getTextOfLatestToast() == "Invalid postcode" }
        assertEquals(NavigationItem.CheckForLookUpScreen.route, routes().last())
    }

    @Test
    fun agreementSendsTheApplicationWithItsImagesOnce() {
        // Builds the finished application directly, so the test starts at the agreement without
        // the earlier steps.
        val partner = BecomePartner(
            restaurant_name = "Ada's Kitchen", building_no = "12", restaurant_postcode = "SW1A 1AA",
            postcode = Postcode(street = "Buckingham Palace Road", post_code = "SW1A 1AA"), restaurant_cuisine = "Italian",
            first_name = "Ada", surname = "Lovelace", email = "ada@example.com", phone = "07700900123", no_of_location = "2",
            deliver = "Yes", company_type = "Limited company", payment = "Order Management Device", company_name = "Ada Foods Ltd",
            company_buldingno = "3", comapnyPostcode = Postcode(street = "King Edward Street", post_code = "EC1A 1BB"),
            // a menu image with no extension goes as an image too
            company_postcode = "EC1A 1BB", logo = image("logo.png"), menu_images = arrayListOf(image("menu"))
        )
        // partnerRoute puts the model into the route, and the agreement screen reads it back from
        // there.
        val agreement = partnerRoute(NavigationItem.RestaurantAgreementScreen.route, partner)
        open(agreement)
        rule.waitForText("Restaurant Agreement")
        click("Next")
        rule.until { ShadowToast.getTextOfLatestToast() == "Please accept the agreement" }
        click("I accept the Restaurant Agreement")
        click("Next")
        rule.waitForText("Thank you!")

        val sent = BackendStub.data("partners").asJsonArray.single().asJsonObject
        // Shows how model fields map to request keys: building_no plus the postcode's street
        // becomes "address" as "12, Buckingham Palace Road", restaurant_postcode goes to "city",
        // no_of_location to "named_required" and deliver to "no_of_partner".
        val expected = mapOf(
            "name" to "Ada's Kitchen", "address" to "12, Buckingham Palace Road", "city" to "SW1A 1AA", "first_name" to "Ada",
            "surname" to "Lovelace", "email" to "ada@example.com", "phone" to "07700900123", "cuisine" to "Italian",
            "named_required" to "2", "no_of_partner" to "Yes", "total_company" to "Limited company",
            "type_of_service" to "Order Management Device", "company_name" to "Ada Foods Ltd",
            "company_address" to "3, King Edward Street", "company_city" to "EC1A 1BB"
        )
        // Mapping the expected keys over the sent object checks only these keys and shows both
        // whole maps when one differs.
        assertEquals(expected, expected.mapValues { sent.get(it.key).asString })
        assertTrue(sent.get("logo").asString.endsWith("logo.png"))
        assertEquals(1, sent.getAsJsonArray("menu_images").size())

        // the same restaurant again: the backend refuses it and the agreement stays
        rule.navigate(agreement)
        click("I accept the Restaurant Agreement")
        click("Next")
        rule.until { ShadowToast.getTextOfLatestToast() == "An application for this restaurant has already been sent" }
        assertEquals(1, BackendStub.data("partners").asJsonArray.size())
        // startsWith is used because the route on the stack carries the encoded model after the
        // base route.
        assertTrue(routes().last().startsWith(NavigationItem.RestaurantAgreementScreen.route))
    }
}
