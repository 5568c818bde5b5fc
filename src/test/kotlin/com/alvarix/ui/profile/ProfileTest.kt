/*
 * Drives MainActivity on Robolectric through its Compose semantics tree and checks each outcome on
 * screen and in the state behind it: the backend stub's users and uploads, the app's preferences,
 * the Room cart and the NavController's route. JUnit sets the rules up by order: the backend
 * first, then the preferences that skip the intro and save a postcode, then the Compose rule that
 * starts the activity. The app therefore opens on the home page with both in place. Each test
 * signs in and then works one part of the profile: menu and log out, the account form and its
 * photos, verified email and phone changes with a password change, or the first-login edit.
 */
package com.alvarix.ui.profile

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.alvarix.utils.ComposeFileProvider
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import com.alvarix.model.Postcode
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.signIn
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.until
import com.alvarix.waitForHome
import com.alvarix.waitForText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// tall enough that the whole menu and Log Out stand above the bottom bar
@Config(qualifiers = "w411dp-h1800dp")
class ProfileTest {
    /**
     * Order 0 makes this the outermost rule, so the backend is ready before the preferences are
     * written and before the activity starts.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    // a later start: the app opens on the home page, whose bottom bar has the profile tab
    @get:Rule(order = 1)
    val laterStart = object : ExternalResource() {
        // Runs after the backend rule and before the Compose rule (order 2) starts the activity,
        // so the app reads these preferences on its first launch; writing them inside a test would
        // come too late for the start screen.
        override fun before() {
            MyApp.prefs.skipIntro(true)
            MyApp.prefs.saveCurrentPostcode(Postcode(post_code = "M1 1AE"))
        }
    }

    /**
     * This rule starts MainActivity in its setup, which is why it carries the highest order and is
     * set up last.
     */
    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Read afresh on every access; it is null when the NavController has no destination, and any
     * assertEquals against a route then fails.
     */
    private val route get() = rule.activity.navController.currentDestination?.route
    /**
     * Runs the DAO query on Dispatchers.IO and blocks until it answers. This keeps it off the
     * test's own thread, which Robolectric treats as the main thread and on which Room refuses
     * queries by default. The !! throws if the app has no database.
     */
    private fun cart() = runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.cartDao().getAll() }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Reads the stub's users afresh on each call, so assertions see the backend after the app's
     * requests; first throws if no user has id 1.
     */
    private fun user(): JsonObject = BackendStub.data("users").asJsonArray.first { it.asJsonObject["id"].asInt == 1 }.asJsonObject
    private fun uploads() = BackendStub.store.uploads.values

    // the edit form's photo button: the one clickable without a text or a description
    private val editPhoto = hasClickAction() and SemanticsMatcher("unlabelled") {
        // Matches only when none of the three properties is present, so text fields (EditableText)
        // and labelled buttons drop out. If two unlabelled clickables are on screen, onNode fails,
        // which is why the account-details test narrows the match to the dialog.
        SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config &&
            SemanticsProperties.ContentDescription !in it.config
    }

    /** Answers the activity that the app started for a result (camera, gallery) as the device would. */
    private fun answer(action: String, result: Intent) {
        // Takes the next activity the app started for a result. If none was started, the null
        // fails at started.intent, and the action check stops a wrong request (camera versus
        // gallery) before any result is delivered.
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        // The result is delivered on the UI thread for the very intent the app started, so the
        // app's result callback runs as if the device answered; waitForIdle then lets Compose
        // recompose with the picture.
        rule.runOnUiThread { shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, result) }
        rule.waitForIdle()
    }

    private fun openProfile() {
        rule.waitForHome()
        rule.onNodeWithContentDescription("Profile").performClick()
        rule.waitForIdle()
    }

    @Test
    fun profileCardMenuAndLogOut() {
        rule.waitForHome()
        rule.signIn()
        // A cart row made before logging out, so that the cart's emptying can be checked after the
        // logout.
        runBlocking(Dispatchers.IO) { MyApp.appdataBase()!!.cartDao().insertAll(CartItem(menu_id = 1, quantity = 1)) }
        openProfile()
        // The seeded user's first name, 139 (the rewards screen shows the same figure as 139/100)
        // and the £25.00 wallet amount that the credit screen starts from.
        rule.onNodeWithText("Test").assertExists()
        rule.onNodeWithText("139").assertExists()
        rule.onNodeWithText("\u00A325.00").assertExists()
        rule.onNodeWithText("Dine In History").assertExists()
        // A linked map keeps insertion order, so the entries are clicked top to bottom; each label
        // maps to the route it must open.
        val entries = linkedMapOf(
            "Credits" to NavigationItem.CreditScreen, "Orders" to NavigationItem.ORDER_HISTORY, "Wallet" to NavigationItem.MyWalletScreen,
            "Saved Addresses" to NavigationItem.MyAddressesScreen, "Favourite Restaurants" to NavigationItem.MyFavouriteScreen,
            "Reservations" to NavigationItem.BOOKING_HISTORY, "Help" to NavigationItem.HelpScreen,
            "Loyalty Points" to NavigationItem.RewardScreen, "Settings" to NavigationItem.SettingScreen, "FAQ" to NavigationItem.FAQScreen,
        )
        for ((entry, destination) in entries) {
            // Requiring a click action picks the menu row rather than any plain text with the same
            // words.
            rule.onNode(hasText(entry) and hasClickAction()).performClick()
            rule.waitForIdle()
            // The label is the failure message, so a wrong route names the menu entry that led to
            // it.
            assertEquals(entry, destination.route, route)
            // Popping returns to the profile before the next label is sought; without it the next
            // entry would not be on screen and onNode would fail.
            rule.runOnUiThread { rule.activity.navController.popBackStack() }
            rule.waitForIdle()
        }

        rule.onNodeWithText("Log Out").performClick()
        // Logging out happens only after this second click, in the confirm dialog.
        rule.onNodeWithText("Yes, Logout").performClick()
        rule.waitForIdle()
        assertEquals(NavigationItem.Login.route, route)
        // Back from Login leaves the app rather than showing the signed-out profile
        assertNull(rule.activity.navController.previousBackStackEntry)
        assertNull(MyApp.prefs.loggedInUser)
        // Polled rather than read once, since the cart may empty only after the navigation has
        // settled.
        rule.until { cart().isEmpty() }

        // a guest's profile tab opens the login
        rule.navigate(NavigationItem.HOMEPAGE.route)
        openProfile()
        assertEquals(NavigationItem.Login.route, route)
    }

    @Test
    fun accountDetailsRefuseBadInputThenSaveNameAndCameraPhoto() {
        rule.waitForHome()
        rule.signIn()
        // Granted up front so the app's permission checks pass and no runtime request needs
        // answering.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        openProfile()
        rule.onNode(hasText("Account details") and hasClickAction()).performClick()
        rule.waitForText("Save Details")
        // The dialog's text fields in semantics order: index 0 is the name and index 1 the mobile
        // number.
        val fields = rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        // An empty name and the four-digit 0770 are both refused, so each field's own message must
        // show.
        fields[0].performTextReplacement("")
        fields[1].performTextReplacement("0770")
        rule.onNodeWithText("Save Details").performClick()
        rule.onNodeWithText("Please enter name").assertExists()
        rule.onNodeWithText("Please enter a valid mobile number").assertExists()
        // A valid name alone is still refused while the number is bad, and the backend keeps the
        // seeded first name Test.
        fields[0].performTextReplacement("Tess")
        rule.onNodeWithText("Save Details").performClick()
        rule.onNodeWithText("Please enter a valid mobile number").assertExists()
        assertEquals("Test", user()["first_name"].asString)

        // the camera's picture goes into the media store (its first insert), which Robolectric's resolver keeps in memory
        val stored = ByteArrayOutputStream()
        val media = Uri.parse("content://media/external/images/media/1")
        // The registered output stream catches what the app writes to that uri. The input supplier
        // hands the same bytes back when the app reads the uri to upload it, so the uploads can be
        // compared with what was written.
        shadowOf(app.contentResolver).apply {
            registerOutputStream(media, stored)
            registerInputStreamSupplier(media) { ByteArrayInputStream(stored.toByteArray()) }
        }
        // Limited to the dialog's nodes so that the matcher resolves to the form's photo button
        // alone.
        rule.onNode(editPhoto and hasAnyAncestor(isDialog())).performClick()
        rule.onNodeWithText("Take a photo").performClick()
        // The camera's answer carries an 8×8 bitmap in the data extra; the app writes it to the
        // media store uri registered above.
        answer(MediaStore.ACTION_IMAGE_CAPTURE, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        // Eleven digits, which pass the check that 0770 failed.
        fields[1].performTextReplacement("07700900124")
        rule.onNodeWithText("Save Details").performClick()
        // the typed name is on screen already: wait for the saved user instead
        rule.until { MyApp.prefs.loggedInUser!!.phone_number == "07700900124" }
        assertEquals("07700900124", user()["phone_number"].asString)
        // The saved image_url points into the stub's uploads rather than to a local picture.
        assertTrue(user()["image_url"].asString.startsWith("@img/uploads/"))
        // the picture goes up as the image and as the cover image
        assertEquals(setOf(stored.toByteArray().toList()), uploads().map { it.bytes.toList() }.toSet())
        assertEquals("Tess", MyApp.prefs.loggedInUser!!.first_name)
    }

    @Test
    fun emailAndPhoneChangeOnceVerifiedAndPasswordChanges() {
        rule.waitForHome()
        rule.signIn()
        // The /false argument opens the edit page for an existing user, which shows the Change
        // links; the first-login test passes /true and finds none.
        rule.navigate(NavigationItem.PROFILE_EDIT.route + "/false")
        rule.waitForText("Save Details")
        // Each triple is the Change link's index (0 for email, 1 for phone), the new value, and
        // the prefix of the stub's matching _verify flag.
        for ((link, value, key) in listOf(Triple(0, "tess@example.com", "email"), Triple(1, "07700900555", "phone"))) {
            rule.onAllNodesWithText("Change")[link].performClick()
            // Field 0 takes the new value and field 1 the code, once Send Code has been pressed.
            val fields = rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
            fields[0].performTextReplacement(value)
            rule.onNodeWithText("Send Code").performClick()
            rule.waitForText("Verify")
            // Sending a code marks the value unverified in the stub until the right code comes
            // back.
            assertEquals("false", user()["${key}_verify"].asString)
            // The code the stub last issued for user 1; the !! fails if none was sent.
            fields[1].performTextInput(BackendStub.lastOtp("1")!!)
            rule.onNodeWithText("Verify").performClick()
            // The dialog closes on success, so an empty dialog list means the verify request has
            // finished.
            rule.until { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
            assertEquals("true", user()["${key}_verify"].asString)
            rule.onNodeWithText(value).assertExists()
        }
        assertEquals("tess@example.com", user()["email"].asString)
        assertEquals("07700900555", user()["phone_number"].asString)

        rule.onNodeWithText("Change Password").performClick()
        // Fields in order: current password, new password, confirmation.
        val fields = rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        fields[0].performTextReplacement("wrong1")
        fields[1].performTextReplacement("newpass1")
        fields[2].performTextReplacement("newpass1")
        rule.onNodeWithText("Save").performClick()
        // The toast comes after the request returns, so it is polled. A wrong current password
        // leaves the dialog open, and the same fields are reused for the retry.
        rule.until { ShadowToast.getTextOfLatestToast() == "The current password is incorrect." }
        // The seeded password; after it the stub stores the new one for user 1.
        fields[0].performTextReplacement("secret123")
        rule.onNodeWithText("Save").performClick()
        rule.until { ShadowToast.getTextOfLatestToast() == "Password Changed" }
        assertEquals("newpass1", BackendStub.store.userById(1)!!["password"].asString)
    }

    @Test
    fun firstLoginEditSavesAGalleryPhotoAndGoesOn() {
        rule.waitForHome()
        rule.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        rule.navigate(NavigationItem.PROFILE_EDIT.route + "/true")
        rule.waitForText("Save Details")
        // A first-login edit offers no Change links for email or phone.
        rule.onNodeWithText("Change").assertDoesNotExist()
        // a picture in the app's shared folder; Robolectric's resolver hands its bytes over (its file descriptors need
        // java.io opened to it on JDK 17)
        val picked = ComposeFileProvider.getImageUri(app)
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(byteArrayOf(1, 2, 3)) }
        rule.onNode(editPhoto).performClick()
        rule.onNodeWithText("Choose from gallery").performClick()
        // The gallery answer carries the chosen uri as the intent's data.
        answer(Intent.ACTION_GET_CONTENT, Intent().setData(picked))
        rule.onNodeWithText("Save Details").performClick()
        // After a first-login save the app goes on to the home page, so the route is polled until
        // it reaches home.
        rule.until { route == NavigationItem.HOMEPAGE.route }
        // Every upload must hold exactly the three bytes served for the picked uri.
        assertEquals(setOf(listOf<Byte>(1, 2, 3)), uploads().map { it.bytes.toList() }.toSet())
    }
}
