package com.alvarix.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import com.alvarix.dialog.ConfirmationDialog

/**
 * Explains a refused permission. When it was refused for good (isPermanentlyDeclined) the button opens the app's
 * settings page, where it can be granted; either button, and Back, then call onReject.
 */
@Composable
fun PermissionDialog(
    context: Context,
    isPermanentlyDeclined: Boolean,
    onReject: () -> Unit,
    title: String,
    message: String,
) = ConfirmationDialog(
    title, confirmText = if (isPermanentlyDeclined) "Open settings" else "OK", dismissText = "Cancel",
    onConfirm = {
        if (isPermanentlyDeclined)
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        onReject()
    },
    onDismiss = onReject, subtitle = message
)
