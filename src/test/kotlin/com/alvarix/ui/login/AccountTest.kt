/*
 * Tests the account screens against the backend stub: sign-in checks, Google sign-in, sign-up,
 * password reset by emailed code, phone verification by code, and sending the device token when a
 * signed-in user starts the app. The rules start the backend and adjust its settings before
 * MainActivity launches. open() waits until the splash screen has left the back stack before
 * navigating. The helpers field and click locate nodes by their text, and user reads the stored
 * records back, so each test checks both the screen and the backend data.
 */
package com.alvarix.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.alvarix.BackendRule
import com.alvarix.navController
import com.alvarix.navigate
import com.alvarix.until
import com.alvarix.waitForText
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.User
import com.alvarix.ui.app_navigation.NavigationItem
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub

/**
 * No qualifiers are set, so Robolectric's default small screen applies, which is why click()
 * scrolls first.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Order 0: the backend runs before the settings change and before the activity launches.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    // the backend's site settings that the start loads
    @get:Rule(order = 1)
    val beforeStart = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                // Only tests whose names start with "phone" enable signup_verify.
                if (description.methodName.startsWith("phone"))
                    BackendStub.store.db.getAsJsonObject("settings").addProperty("signup_verify", "1")
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Read on each access, so it always returns the app instance's current preferences.
     */
    private val prefs get() = MyApp.ourInstance.myPreferences

    /** Once the start has gone on from the splash screen. */
    private fun open(route: String) {
        // Waits until no back-stack entry is the splash screen, because the start would otherwise
        // replace the route navigated to.
        rule.until { NavigationItem.SPLASH.route !in routes() }
        rule.navigate(route)
    }

    /**
     * Matches by prefix, because routes with arguments carry placeholders after their base route.
     */
    private fun waitForRoute(route: String) = rule.until { routes().last().startsWith(route) }

    /**
     * Finds the text field that shows this text, such as its label.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).apply {
        // below the fold of Robolectric's small screen: scrolled to, as a user would
        runCatching { performScrollTo() }
    }.performClick()

    /**
     * first throws if no user has this email, which fails the test.
     */
    private fun user(email: String): JsonObject =
        BackendStub.data("users").asJsonArray.map { it.asJsonObject }.first { it.get("email").asString == email }

    /**
     * Lists the route of every entry on the back stack, from bottom to top.
     */
    private fun routes() = rule.activity.navController.currentBackStack.value.mapNotNull { it.destination.route }

    private fun signIn(email: String, password: String) {
        // Text is replaced rather than appended, so a second attempt overwrites the first.
        field("Email or username").performTextReplacement(email)
        field("Password").performTextReplacement(password)
        click("Sign In")
    }

    @Test
    fun loginChecksTheFormAndTheBackendThenLeavesLogin() {
        open(NavigationItem.Login.route)
        // Submitting the empty form shows both errors.
        click("Sign In")
        rule.onNodeWithText("Please enter your email or username").assertExists()
        rule.onNodeWithText("Please enter your password").assertExists()

        signIn("test@example.com", "wrong-password")
        rule.until { ShadowToast.getTextOfLatestToast() == "Invalid email/username or password" }

        signIn("test@example.com", "secret123")
        // A successful sign-in goes on to the app tutorial.
        waitForRoute(NavigationItem.APP_TUTORIAL.route)
        assertEquals("Test", prefs.loggedInUser!!.first_name)
        assertTrue(prefs.loggedInUser!!.token!!.isNotEmpty())
        // The login screen is removed from the back stack.
        assertTrue(NavigationItem.Login.route !in routes())
    }

    @Test
    fun googleSignInLogsInANewUserWhoThenCompletesTheProfile() {
        open(NavigationItem.Login.route)
        click("Sign in with Google")
        // The Google button starts an activity for a result, which Robolectric records here.
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        val account = GoogleSignInAccount("g-42", "new.user@example.com", "New User")
        rule.runOnUiThread {
            // Returns the result as if Google had answered, with the account under the
            // "googleSignInAccount" extra.
            shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        }
        // A user new to the backend is sent on to complete their profile.
        waitForRoute(NavigationItem.PROFILE_EDIT.route)
        assertEquals("g-42", user("new.user@example.com").get("social_id").asString)
        assertEquals("New", prefs.loggedInUser!!.first_name)
    }

    @Test
    fun signUpCreatesTheAccountAndGoesOnToTheProfile() {
        open(NavigationItem.Login.route)
        click("Sign Up")
        rule.waitForText("Create Account")
        field("Name").performTextInput("Sam Lee")
        // This email is already registered in the backend data, so the backend refuses the
        // sign-up.
        field("Email Address").performTextInput("jane@example.com")
        field("Mobile Number").performTextInput("07700900999")
        field("Password").performTextInput("pass1234")
        click("Sign Up")
        rule.until { ShadowToast.getTextOfLatestToast() == "The email has already been taken." }

        field("Email Address").performTextReplacement("sam@example.com")
        click("Sign Up")
        waitForRoute(NavigationItem.PROFILE_EDIT.route)
        // The account is created with the entered mobile number.
        assertEquals("07700900999", user("sam@example.com").get("phone_number").asString)
        assertEquals("Sam", prefs.loggedInUser!!.first_name)
    }

    @Test
    fun forgotPasswordResetsItByTheEmailedCode() {
        open(NavigationItem.Login.route)
        click("Forgot password?")
        rule.waitForText("Forgot Password")
        field("Email Address").performTextInput("test@example.com")
        click("Send Code")
        rule.waitForText("Verify Code")
        // The code is read from the backend stub, which recorded the code it sent for this email.
        rule.onNode(hasSetTextAction()).performTextInput(BackendStub.lastOtp("test@example.com")!!)
        click("Verify")
        rule.waitForText("New password")
        field("New password").performTextInput("newpass1")
        field("Confirm password").performTextInput("newpass1")
        click("Reset Password")
        rule.waitForText("Password Changed")
        click("Back to Sign In")
        rule.waitForText("Email or username")
        assertEquals("newpass1", user("test@example.com").get("password").asString)
        // After the reset, the back stack holds exactly the tutorial route and the login route.
        assertEquals(listOf(NavigationItem.APP_TUTORIAL.route, NavigationItem.Login.route), routes())
    }

    @Test
    fun phoneIsVerifiedByCodeAfterAWrongOneAndAResend() {
        open(NavigationItem.Login.route)
        // With verification enabled, this user's sign-in leads to code entry, and the backend
        // records a code.
        signIn("jane@example.com", "password456")
        rule.until { BackendStub.lastOtp("jane@example.com") != null }
        val first = BackendStub.lastOtp("jane@example.com")!!
        // The second text field is the code; the first is the phone number.
        val otp = rule.onAllNodes(hasSetTextAction())[1]
        // Picks whichever of the two codes differs from the real one, so this entry is always
        // wrong.
        otp.performTextReplacement(if (first == "000000") "111111" else "000000")
        rule.until { ShadowToast.getTextOfLatestToast() == "The verification code is invalid" }

        // Moves the Compose clock on 31 seconds, after which "Send Code" is expected to show.
        rule.mainClock.advanceTimeBy(31_000)
        rule.waitForText("Send Code")
        // a number of the wrong length is refused, and the profile keeps the old one
        val phone = rule.onAllNodes(hasSetTextAction())[0]
        // A four-digit number is refused before anything is sent.
        phone.performTextReplacement("0770")
        click("Send Code")
        rule.waitForText("Please enter a valid mobile number")
        assertEquals("07700900456", user("jane@example.com").get("phone_number").asString)
        phone.performTextReplacement("07700900456")
        click("Send Code")
        // The resend produces a new code that differs from the first one.
        rule.until { BackendStub.lastOtp("jane@example.com") != first }
        otp.performTextReplacement(BackendStub.lastOtp("jane@example.com")!!)
        // A correct code completes sign-in and marks the phone as verified in the backend.
        waitForRoute(NavigationItem.APP_TUTORIAL.route)
        assertEquals("true", user("jane@example.com").get("phone_verify").asString)
    }

    @Test
    fun aSignedInStartSendsTheDeviceToken() {
        rule.until { NavigationItem.SPLASH.route !in routes() }
        prefs.saveLoggedInUser(User(id = 1))
        // commit() writes synchronously, so the token is stored before the recreate below.
        rule.activity.getSharedPreferences("alvarix_preferences", Context.MODE_PRIVATE).edit().putString("fcm_token", "fcm-1").commit()
        // Recreating the activity runs the start again with a signed-in user and a stored token.
        rule.activityRule.scenario.recreate()
        // The start sends the token, and the backend stores it on the user's record.
        rule.until { user("test@example.com").get("fcm_token")?.asString == "fcm-1" }
    }
}
