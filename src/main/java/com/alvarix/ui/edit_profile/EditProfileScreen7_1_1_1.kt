/*
 * Zero-argument callback that closes the image picker dialog by writing false into the shared
 * showImagePickerDialog state.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.runtime.MutableState

private class EditProfileScreen7_1_1_1(
    private val showImagePickerDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setShowImagePickerDialog(
            showImagePickerDialog = showImagePickerDialog,
            value = false
        )
    }
}
