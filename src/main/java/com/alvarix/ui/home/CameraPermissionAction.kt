/*
 * Builds a click handler that opens the dine-in screen when camera permission is already granted,
 * and otherwise requests the permission through the supplied launcher.
 */
package com.alvarix.ui.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.alvarix.ui.app_navigation.NavigationItem

private fun cameraPermissionAction(
    context: Context,
    navController: NavController?,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
) = {
    when {
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED -> {
            navController?.navigate(NavigationItem.DINEINPAGE.route)
        }

        else -> {
            // What happens after the user answers is left to the launcher's result callback.
            launcher.launch(Manifest.permission.CAMERA)
        }
    }
}
