/*
 * Shows six notification switches for the signed-in user, reading each one from a field of the
 * User held in preferences. A tap sends only that one field to the profile update. It also raises
 * saving, which disables every row until the answer comes. A successful answer replaces the stored
 * user, and the switches then show the new values. An error shows a toast and leaves the user as
 * it was, so the switch keeps its old position. A switch never flips locally before the backend
 * answers.
 */
package com.alvarix.ui.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.User
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.white
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

/** The user's notification switches ("1" on, "0" off); each change is saved to the profile at once. */
@Composable
fun NotificationScreen(navController: NavController, baseViewModel: BaseViewModel) {
    val context = LocalContext.current
    val myPreferences = MyApp.ourInstance.myPreferences
    // Kept as state so that replacing it after a save recomposes every row. A null user leaves all
    // the switches off and disabled.
    var user by remember { mutableStateOf(myPreferences.getLoggedInUser()) }
    var saving by remember { mutableStateOf(false) }
    val updateProfile by baseViewModel.updateProfile.observeAsState()

    // The effect exists only while a save is pending, so updateProfile values that arrive at other
    // times are not acted on.
    if (saving) {
        LaunchedEffect(updateProfile) {
            when (updateProfile?.status) {
                Status.SUCCESS -> {
                    // Stored first, so that other screens reading preferences see the new
                    // settings. The state copy then redraws the switches.
                    myPreferences.saveLoggedInUser(updateProfile?.data)
                    user = updateProfile?.data
                    saving = false
                }
                Status.ERROR -> {
                    context.showCustomToast(updateProfile?.message.toNonNullString())
                    saving = false
                }
                else -> {}
            }
        }
    }

    // Each entry holds the label resource, the field name sent to the backend, and the User getter
    // the switch reads.
    val switches = listOf(
        Triple(R.string.order_placed, "order_place", User::order_place),
        Triple(R.string.order_accepted, "order_accept", User::order_accept),
        Triple(R.string.order_rejected, "order_reject", User::order_reject),
        Triple(R.string.order_delivered, "order_delivered", User::order_delivered),
        Triple(R.string.table_booking, "book_table", User::book_table),
        Triple(R.string.important_updates, "important_update", User::important_update),
    )
    Scaffold(topBar = {
        Box(modifier = Modifier.background(white).padding(horizontal = 20.dp)) {
            HeaderViewWithCenterTitleAndBack(
                title = stringResource(id = R.string.notifications),
                textAlign = TextAlign.Start,
                onBackClick = { navController.popBackStack() })
        }
    }, containerColor = offWhite) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(20.dp)
                .background(white, RoundedCornerShape(16.dp))
        ) {
            // A switch is on only when its field is exactly "1". Any other value, or no user,
            // reads as off.
            switches.forEach { (label, field, value) ->
                val on = user?.let { value.get(it) } == "1"
                // The whole row is toggleable, and the Switch has no handler of its own. So a tap
                // anywhere on the row sends one update, and accessibility services treat the row
                // as a single switch.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .toggleable(value = on, enabled = !saving && user != null, role = Role.Switch) {
                            // Raised before the call so the effect above is composed when the
                            // answer lands. While it is raised, every row is disabled, which stops
                            // overlapping updates.
                            saving = true
                            // Sends the requested new state, "1" or "0", for this one field only.
                            baseViewModel.callUpdateProfile(hashMapOf(field to if (it) "1" else "0"))
                        }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CommonTextViewSize16(modifier = Modifier.weight(1f), text = stringResource(label))
                    Switch(checked = on, onCheckedChange = null, colors = SwitchDefaults.colors(checkedTrackColor = PrimaryColor))
                }
            }
        }
    }
}
