package com.alvarix

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.SiteSetting
import com.alvarix.model.User
import com.alvarix.utils.Status
import com.google.gson.Gson
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

typealias AppRule = AndroidComposeTestRule<*, out ComponentActivity>

/** Waits (idling the main looper) until the backend's answer has made condition true. */
fun AppRule.waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(20)
        waitForIdle()
    }
}

fun AppRule.waitForText(text: String) = waitFor { onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** Signs the seed user in through the app's view model and keeps it, with the site settings, as login and splash do. */
fun AppRule.signIn(): User {
    val viewModel = ViewModelProvider(activity)[BaseViewModel::class.java]
    runOnUiThread { viewModel.loginApiCall("test@example.com", "secret123", "test-device") }
    waitFor { viewModel.userLogin.value?.status == Status.SUCCESS }
    val preferences = MyApp.ourInstance.myPreferences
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

fun AppRule.navigateTo(route: String) {
    runOnUiThread { activity.navController.navigate(route) }
    waitForIdle()
}
