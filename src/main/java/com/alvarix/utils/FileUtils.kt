package com.alvarix.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Turns a picked or taken picture (a content Uri) into a file that can be uploaded. */
object FileUtils {
    /** A copy of the Uri's content in the cache, under its own name; null for a null or unreadable Uri. */
    fun from(context: Context, uri: Uri?): File? = uri?.let {
        runCatching {
            val file = File(context.cacheDir, File(getFileName(context, it)).name)
            context.contentResolver.openInputStream(it)!!.use { source -> file.outputStream().use { out -> source.copyTo(out) } }
            file
        }.getOrNull()
    }

    /** The Uri's display name from its provider, else its last path segment. */
    fun getFileName(context: Context, uri: Uri): String {
        runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0)?.let { return it }
            }
        }
        return uri.lastPathSegment ?: "image"
    }
}
