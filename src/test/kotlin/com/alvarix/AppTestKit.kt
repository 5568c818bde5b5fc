package com.alvarix

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.utils.Status
import org.robolectric.Shadows.shadowOf

/** What the app's tests share: waiting for the backend, signing in, and the app's own NavController. */
typealias AppRule<A> = AndroidComposeTestRule<ActivityScenarioRule<A>, A>

/** Waits while the backend answers (its replies reach the main looper). */
fun <A : ComponentActivity> AppRule<A>.until(condition: () -> Boolean) = waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition() || false.also { Thread.sleep(20) }
}

fun <A : ComponentActivity> AppRule<A>.waitForText(text: String) =
    until { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** Signs the seed's user in through the app's BaseViewModel and keeps the user as the login screen does. */
fun <A : ComponentActivity> AppRule<A>.signIn(email: String = "test@example.com", password: String = "secret123") {
    val vm = ViewModelProvider(activity)[BaseViewModel::class.java]
    vm.loginApiCall(email, password, "device-1")
    until { vm.userLogin.value?.status == Status.SUCCESS }
    MyApp.prefs.saveLoggedInUser(vm.userLogin.value!!.data)
}

/** The app's own NavController, found in the root composition (MainActivity remembers it there). */
fun <A : ComponentActivity> AppRule<A>.navController(): NavHostController {
    fun field(o: Any, name: String) = generateSequence<Class<*>>(o.javaClass) { it.superclass }
        .firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == name } }.apply { isAccessible = true }.get(o)!!
    val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as AbstractComposeView
    val table = field(field(field(view, "composition"), "original"), "slotTable") as CompositionData
    fun nav(d: Any?): NavHostController? = d as? NavHostController ?: d?.javaClass?.declaredFields?.firstNotNullOfOrNull {
        runCatching { it.isAccessible = true; it.get(d) as? NavHostController }.getOrNull()
    }
    fun find(groups: Iterable<CompositionGroup>): NavHostController? =
        groups.firstNotNullOfOrNull { g -> g.data.firstNotNullOfOrNull(::nav) ?: find(g.compositionGroups) }
    return find(table.compositionGroups)!!
}

/** Opens a destination that no screen in the build leads to yet, with the app's own NavController. */
fun <A : ComponentActivity> AppRule<A>.navigate(route: String) {
    val navController = navController()
    runOnUiThread { navController.navigate(route) }
}
