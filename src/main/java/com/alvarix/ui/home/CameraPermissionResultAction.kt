/*
 * Builds the permission-result callback. A grant navigates to the dine-in screen, and a refusal
 * sets showRationalDialog so a rationale can be shown.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.alvarix.ui.app_navigation.NavigationItem

private fun cameraPermissionResultAction(
    navController: NavController?,
    showRationalDialog: MutableState<Boolean>,
) = { isGranted: Boolean ->
    if (isGranted) {
        navController?.navigate(NavigationItem.DINEINPAGE.route)
    } else {
        showRationalDialog.value = true
    }
}
