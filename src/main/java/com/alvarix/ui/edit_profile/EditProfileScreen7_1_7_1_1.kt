/*
 * Click handler for choosing a profile image: if isPermissionGranted passes, it shows the picker
 * dialog, otherwise it requests camera plus image-read permission through the multi-permission
 * launcher.
 */
package com.alvarix.ui.edit_profile

import android.Manifest
import android.content.Context
import android.os.Build

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

private class EditProfileScreen7_1_7_1_1(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val showImagePickerDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (isPermissionGranted(context = context)) {
            setShowImagePickerDialog(
                showImagePickerDialog = showImagePickerDialog,
                value = true
            )
        } else {
            // From API 33 (TIRAMISU) image reads use READ_MEDIA_IMAGES; older versions ask for
            // READ_EXTERNAL_STORAGE instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // This branch only launches the request and does not open the picker dialog
                // itself.
                launcher.launch(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES
                    )
                )
            } else {
                launcher.launch(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            }
        }
    }
}
