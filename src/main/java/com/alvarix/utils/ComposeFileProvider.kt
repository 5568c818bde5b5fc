package com.alvarix.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** The app's FileProvider (manifest authority <package>.fileprovider, folders in xml/file_paths). */
class ComposeFileProvider : FileProvider() {
    companion object {
        /** A new empty picture file in the cache's images/ folder, as a content Uri that a camera can write to. */
        fun getImageUri(context: Context): Uri {
            val directory = File(context.cacheDir, "images").apply { mkdirs() }
            val file = File.createTempFile("selected_image_", ".jpg", directory)
            return getUriForFile(context, context.packageName + ".fileprovider", file)
        }
    }
}
