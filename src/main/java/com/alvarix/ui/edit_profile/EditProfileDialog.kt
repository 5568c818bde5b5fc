package com.alvarix.ui.edit_profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.alvarix.base.BaseViewModel

/**
 * The account details form (EditProfileScreen) over the whole screen. The form leaves with popBackStack(), after a save
 * or by its back arrow: here that closes the dialog and has the caller re-read the saved user.
 */
@Composable
fun EditProfileDialog(homeViewModel: BaseViewModel, onClose: () -> Unit, onUserDetailsChanged: () -> Unit) {
    val context = LocalContext.current
    val close by rememberUpdatedState {
        onUserDetailsChanged()
        onClose()
    }
    val navController = remember {
        object : NavController(context) {
            override fun popBackStack(): Boolean {
                close()
                return true
            }
        }
    }
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        EditProfileScreen(navController = navController, baseViewModel = homeViewModel)
    }
}
