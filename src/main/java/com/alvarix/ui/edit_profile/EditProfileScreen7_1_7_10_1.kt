/*
 * Zero-argument callback that opens the change-password dialog by setting the shared
 * showChangePass state to true.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.runtime.MutableState

private class EditProfileScreen7_1_7_10_1(
    private val showChangePass: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowChangePass(
            showChangePass = showChangePass,
            value = true
        )
    }
}
