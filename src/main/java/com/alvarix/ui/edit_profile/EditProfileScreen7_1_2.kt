/*
 * Callback for the image picker choice: 0 creates a content URI from ComposeFileProvider and
 * launches the camera with it, 1 opens the gallery for any image MIME type, and any other value
 * does nothing.
 */
package com.alvarix.ui.edit_profile

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import com.alvarix.utils.ComposeFileProvider

private class EditProfileScreen7_1_2(
    private val context: Context,
    private val cameraLauncher1: ManagedActivityResultLauncher<Uri?, Boolean>,
    private val galleryLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val images: MutableState<Uri?>
) : Function1<Int, Unit> {
    override fun invoke(
        it: Int
    ) {
        when(it) {
            0 -> {
                val uri: Uri = ComposeFileProvider.getImageUri(context)
                // The URI is stored before launch, so images already holds the camera's target
                // when its Boolean result comes back.
                setImages(
                    images = images,
                    value = uri
                )
                cameraLauncher1.launch(uri)
            }
            1 -> {
                galleryLauncher.launch("image/*")
            }
        }
    }
}
