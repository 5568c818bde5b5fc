/*
 * Returns a click callback that only sets the dialog flag to false, which hides the logout dialog.
 */
package com.alvarix.ui.profile

import androidx.compose.runtime.MutableState

fun ProfileScreenLogoutClick(showLogoutDialog: MutableState<Boolean>) =
    { showLogoutDialog.value = false }
