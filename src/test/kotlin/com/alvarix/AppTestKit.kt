package com.alvarix

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.SiteSetting
import com.alvarix.model.User
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.utils.Status
import com.google.gson.Gson
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** What the app's tests share: waiting for the backend, signing in, and the app's own NavController. */
typealias AppRule = AndroidComposeTestRule<*, out ComponentActivity>

/** Waits (idling the main looper, where the backend's answers arrive) until condition is true. */
fun AppRule.until(condition: () -> Boolean) = waitUntil(30_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition() || false.also { Thread.sleep(20) }
}

fun AppRule.waitForText(text: String) = until { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** Waits until the app shows home (its route, whatever the feed holds). */
fun AppRule.waitForHome() = until { activity.navController.currentDestination?.route == NavigationItem.HOMEPAGE.route }

/** Signs the seed's user in through the app's view model and keeps it, with the site settings, as login and splash do. */
fun AppRule.signIn(email: String = "test@example.com", password: String = "secret123"): User {
    val viewModel = ViewModelProvider(activity)[BaseViewModel::class.java]
    runOnUiThread { viewModel.loginApiCall(email, password, "test-device") }
    until { viewModel.userLogin.value?.status == Status.SUCCESS }
    val preferences = MyApp.prefs
    preferences.saveSiteSetting(Gson().fromJson(BackendStub.data("settings"), SiteSetting::class.java))
    // The app's debounced taps drop those within a second of the last one, the first counting from the clock's start.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    return viewModel.userLogin.value!!.data!!.also { preferences.saveLoggedInUser(it) }
}

/** The app's NavController, found as NavHost left it: an observer of the activity's lifecycle. */
val ComponentActivity.navController: NavHostController
    get() {
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
            .get(lifecycle) as Iterable<Map.Entry<*, *>>
        return observers.firstNotNullOf { (observer, _) ->
            observer!!.javaClass.declaredFields.firstNotNullOfOrNull { it.isAccessible = true; it.get(observer) as? NavHostController }
        }
    }

/** Opens a destination with the app's own NavController (for one that no screen in the build leads to yet). */
fun AppRule.navigate(route: String) {
    runOnUiThread { activity.navController.navigate(route) }
    waitForIdle()
}
