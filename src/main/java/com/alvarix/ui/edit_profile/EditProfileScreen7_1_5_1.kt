/*
 * Zero-argument callback that hides the change-password dialog by setting showChangePass to false.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.runtime.MutableState

private class EditProfileScreen7_1_5_1(
    private val showChangePass: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowChangePass(
            showChangePass = showChangePass,
            value = false
        )
    }
}
