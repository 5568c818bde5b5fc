package com.alvarix.ui.edit_profile

import androidx.compose.runtime.MutableState

private class EditProfileScreen7_1_3_1(
    private val showRationalDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Always sets false, so repeated calls leave the rationale dialog hidden.
        setShowRationalDialog(
            showRationalDialog = showRationalDialog,
            value = false
        )
    }
}
